package com.umeng.update;

/**
 * Stand-in for the Umeng update check's answer (not served). There is no update service here,
 * so no answer ever describes a new version.
 */
public class UpdateResponse {
}
