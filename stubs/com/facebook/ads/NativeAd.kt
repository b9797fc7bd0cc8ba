// Stand-in for the Audience Network SDK's NativeAd: only the members this project calls.
package com.facebook.ads

class NativeAd
