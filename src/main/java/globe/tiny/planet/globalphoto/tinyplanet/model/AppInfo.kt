package globe.tiny.planet.globalphoto.tinyplanet.model

class AppInfo {
    var strThumb: String? = null
    var strName: String? =
        null
    var strDescription: String? = null
    var strPackageName: String? =
        null

    constructor(strThumb: String?, strName: String?, strDescription: String?, packageName: String?) {
        this.strThumb = strThumb
        this.strName = strName
        this.strDescription = strDescription
        strPackageName = packageName
    }

    constructor()
}
