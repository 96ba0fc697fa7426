package com.game.usdk.model;

/**
 * The SDK's own events, reported under their names in lower case.
 */
public enum TrackEventEnum {
    /**
     * Renaming a constant changes the event name the reports carry.
     */
    SDK_INVOKE_PERMISSION,
    SDK_PERMISSION_RESULT,
    SDK_INVOKE_LOGIN,
    SDK_LOGIN_SUCCESS,
    SDK_LOGIN_FAIL,
    SDK_VERIFY_TOKEN_SUCCESS,
    SDK_VERIFY_TOKEN_FAIL,
    SDK_EXIT
}
