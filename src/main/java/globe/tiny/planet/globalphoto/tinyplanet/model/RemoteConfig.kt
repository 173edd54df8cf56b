package globe.tiny.planet.globalphoto.tinyplanet.model

class RemoteConfig {
    var currentVersion: Int = 0
    var newPackageId: String = ""
    var isAdsActive: Boolean = false
    var adNativeType: Int = 0
    var adBannerType: Int = 0
    var adFullType: Int = 0
    var welcomeMsg: String = ""
}
