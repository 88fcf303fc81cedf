/*
 * Looks up a phone number's carrier and region with libphonenumber. Both public functions parse
 * first, and they return an empty string instead of throwing when parsing fails.
 */
package com.teldarel.change.tubiao.call

import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberToCarrierMapper
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber
import com.google.i18n.phonenumbers.geocoding.PhoneNumberOfflineGeocoder
import java.util.Locale

/**
 * Carrier and region of a number read as Chinese, named in Chinese; "" when it can't be parsed.
 */
object MobileNumberUtils {
    private fun parse(number: String): Phonenumber.PhoneNumber? = try {
        // CN is the default region, so a number without a leading + and country code, such as a
        // bare 11-digit mobile number, is read as Chinese.
        PhoneNumberUtil.getInstance().parse(number, "CN")
    } catch (e: NumberParseException) {
        null
    }

    @JvmStatic
    fun getCarrier(number: String): String =
        parse(number)?.let { PhoneNumberToCarrierMapper.getInstance().getNameForNumber(it, Locale.CHINA) } ?: ""

    @JvmStatic
    fun getGeo(number: String): String =
        parse(number)?.let { PhoneNumberOfflineGeocoder.getInstance().getDescriptionForNumber(it, Locale.CHINA) } ?: ""
}
