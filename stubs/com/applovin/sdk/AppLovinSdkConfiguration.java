// Stand-in for AppLovin's AppLovinSdkConfiguration: handed to the init listener; carries nothing here.
package com.applovin.sdk;

public interface AppLovinSdkConfiguration {
}
