/* Plain stand-in for the Umeng push agent (the app's own push runs through MQTTService). */
package com.umeng.message;

public class PushAgent {
}
