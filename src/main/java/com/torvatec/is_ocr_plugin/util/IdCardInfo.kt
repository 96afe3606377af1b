/*
 * Holds the fields read from one identity card as mutable, nullable properties that callers set
 * one by one. Every field except isFront starts as null, and isFront starts as true. Being
 * Serializable, a filled instance can pass through Java serialization.
 */
package com.torvatec.is_ocr_plugin.util

import java.io.Serializable

/**
 * 身份证信息
 */
class IdCardInfo : Serializable {
    /**
     * 是否是正面
     */
    var isFront = true

    var name: String? = null

    var firstName: String? = null

    var lastName: String? = null

    var sex: String? = null

    var gender: Int? = null

    var nation: String? = null

    var birth: String? = null

    var address: String? = null

    /**
     * 号码（身份证号）
     */
    var number: String? = null

    /**
     * 发证机关
     */
    var authority: String? = null

    /**
     * 有效期限
     */
    var validity: String? = null

    /**
     * 高级信息
     */
    var advancedInfo: String? = null

    var requestId: String? = null

    /**
     * 身份证头像
     */
    var image: String? = null

    /**
     * 车辆识别码
     */
    var vin: String? = null

    /**
     * Labels differ from the property names: number prints as IdNum, validity as ValidDate and
     * image as Bitmap. Null fields print as the text null inside the quotes, and isFront comes
     * last.
     */
    override fun toString(): String {
        return "IdCardInfo{" +
                "Name='" + name + '\'' +
                ", FirstName='" + firstName + '\'' +
                ", LastName='" + lastName + '\'' +
                ", Sex='" + sex + '\'' +
                ", Gender='" + gender + '\'' +
                ", Nation='" + nation + '\'' +
                ", Birth='" + birth + '\'' +
                ", Address='" + address + '\'' +
                ", IdNum='" + number + '\'' +
                ", Authority='" + authority + '\'' +
                ", ValidDate='" + validity + '\'' +
                ", AdvancedInfo='" + advancedInfo + '\'' +
                ", RequestId='" + requestId + '\'' +
                ", Bitmap='" + image + '\'' +
                ", Vin='" + vin + '\'' +
                ", IsFront='" + isFront + '\'' +
                '}'
    }
}
