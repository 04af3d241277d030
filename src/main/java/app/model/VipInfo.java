/*
 * A data model holding a single boolean status.
 */
package app.model;

import com.common.utils.proguard.IMembers;

public class VipInfo implements IMembers {
    public boolean status;
}
