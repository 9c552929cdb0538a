package com.ralrirex.mobile.model;

/**
 * An answer with no data beyond status and message.
 */
public class CommonBean extends BaseBean {
}
