package com.common.utils.proguard;

/**
 * Marks classes whose members keep their names (JSON models).
 */
public interface IMembers {
}
