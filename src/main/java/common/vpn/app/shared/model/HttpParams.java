package common.vpn.app.shared.model;

import app.model.ApiRequest;

/**
 * Parameters of a plain API call: the common request fields.
 */
public class HttpParams extends ApiRequest {
}
