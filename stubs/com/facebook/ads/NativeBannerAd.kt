// Stand-in for the Audience Network SDK's NativeBannerAd: only the members this project calls.
package com.facebook.ads

class NativeBannerAd
