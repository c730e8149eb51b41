package com.sylanor.hbgk_app.model

import java.io.Serializable

/**
 * The dictionary items that come with a login; nothing reads them, so none of their fields is kept.
 */
class SysAllDictItems : Serializable
