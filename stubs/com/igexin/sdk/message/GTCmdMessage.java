/* Stand-in for the push SDK's command result (the SDK is served by no registry here). */
package com.igexin.sdk.message;

public class GTCmdMessage {
}
