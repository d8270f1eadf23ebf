package com.dalrinex.base.core.message

import com.dalrinex.base.core.annotations.External
import com.dalrinex.base.core.helpers.GsonHelper
import com.dalrinex.base.settings.enums.StringSetting
import com.dalrinex.base.settings.stores.SettingsStore

/**
 * Wire format exchanged as JSON. The create helpers return the serialized string rather than the
 * object, so callers never hold a mutable instance.
 */
class MobileMessage
{
    @External
    var device = 2
    @External
    var version = 10
    @External
    @JvmField
    var error = 1
    @External
    @JvmField
    var argInt = 0
    @External
    @JvmField
    var argString = ""
    @External
    @JvmField
    var id = 0
    @External
    @JvmField
    var build = "2022.2.4"
    @External
    var count = 0
    // Plain var (no @JvmField), so Java callers reach count through getCount/setCount rather than
    // a public field.
    @External
    var host: String = SettingsStore.stringMap[StringSetting.SERVER.key] as? String ?: ""
    @External
    var instance: String = SettingsStore.stringMap[StringSetting.INSTANCE_ID.key] as? String ?: ""
    @External
    var key: String = SettingsStore.stringMap[StringSetting.PUSH_NOTIFICATION_ID.key] as? String ?: ""
    @External
    @JvmField
    var data = ""
    @External
    @JvmField
    var argBool: Boolean = false

    companion object
    {
        /**
         * Allows for the generation of the MobileMessage as a simple MobileMessage
         */
        @JvmStatic
        fun create(): String
        {
            // A new Gson per call keeps the helpers free of shared state; every field of a default
            // instance is serialized, including the stored host, instance and key values.
            val gson = GsonHelper.create()
            val message = MobileMessage()
            return gson.toJson(message)
        }

        /**
         * Allows for MobileMessage to be used as a simple way to encapsulate a single
         * argument, the most common case is to simply encapsulate an Int
         *
         * @param argInt argument to place in the argInt field
         * @return the message as a JSON string
         */
        @JvmStatic
        fun create(argInt: Int): String
        {
            val gson = GsonHelper.create()
            val message = MobileMessage()
            message.argInt = argInt
            return gson.toJson(message)
        }

        /**
         * Allows for MobileMessage to be used as a simple way to encapsulate a single
         * argument, the most common case is to simply encapsulate an Int.
         * The device field is set to 0.
         *
         * @param argInt argument to place in the argInt field
         * @return the message as a JSON string
         */
        @JvmStatic
        fun createNoDevice(argInt: Int): String
        {
            val gson = GsonHelper.create()
            val message = MobileMessage()
            message.argInt = argInt
            message.device = 0
            return gson.toJson(message)
        }

        /**
         * Allows for the generation of an MobileMessage with 2 simple arguments,
         * an id and an argInt
         *
         * @param id value to place in the id field
         * @param argInt argument to place in the argInt field
         * @return the message as a JSON string
         */
        @JvmStatic
        fun create(id: Int, argInt: Int): String
        {
            val gson = GsonHelper.create()
            val message = MobileMessage()
            message.id = id
            message.argInt = argInt
            return gson.toJson(message)
        }

        /**
         * Allows for MobileMessage to be used as a simple way to encapsulate a single
         * argument, the most common case for this call is to simply encapsulate a String
         * @param argString argument to place in the argString field
         * @return the message as a JSON string
         */
        @JvmStatic
        fun create(argString: String): String
        {
            val gson = GsonHelper.create()
            val message = MobileMessage()
            message.argString = argString
            return gson.toJson(message)
        }

        /**
         * Allows for MobileMessage to be used as a simple way to encapsulate a single
         * argument, the most common case for this call is to simply encapsulate a String.
         * The device field is set to 0.
         * @param argString argument to place in the argString field
         * @return the message as a JSON string
         */
        @JvmStatic
        fun createNoDevice(argString: String): String
        {
            val gson = GsonHelper.create()
            val message = MobileMessage()
            message.argString = argString
            message.device = 0
            return gson.toJson(message)
        }

        /**
         * Allows for the generation of an MobileMessage with 2 simple arguments,
         * an argInt and an argBool
         *
         * @param argInt int value to be placed inside the message
         * @param argBool bool value to be placed inside the message
         * @return the message as a JSON string
         */
        @JvmStatic
        fun create(argInt: Int, argBool: Boolean): String
        {
            val gson = GsonHelper.create()
            val message = MobileMessage()
            message.argInt = argInt
            message.argBool = argBool
            return gson.toJson(message)
        }

        /**
         * Allows for the generation of an MobileMessage with 2 simple arguments,
         * an argInt and an argBool. The device field is set to 0.
         *
         * @param argInt int value to be placed inside the message
         * @param argBool bool value to be placed inside the message
         * @return the message as a JSON string
         */
        @JvmStatic
        fun createNoDevice(argInt: Int, argBool: Boolean): String
        {
            val gson = GsonHelper.create()
            val message = MobileMessage()
            message.argInt = argInt
            message.argBool = argBool
            message.device = 0
            return gson.toJson(message)
        }

        /**
         * Allows for the generation of an MobileMessage with 2 simple arguments,
         * an argInt and an argString
         *
         * @param argInt argument to place in the argInt field
         * @param argString argument to place in the argString field
         * @return the message as a JSON string
         */
        @JvmStatic
        fun create(argInt: Int, argString: String): String
        {
            val gson = GsonHelper.create()
            val message = MobileMessage()
            message.argInt = argInt
            message.argString = argString
            return gson.toJson(message)
        }

        // Same as create(argInt, argString) but also sets argBool; id stays 0 and device stays 2.
        @JvmStatic
        fun create(argInt: Int, argString: String, argBool: Boolean): String
        {
            val gson = GsonHelper.create()
            val message = MobileMessage()
            message.argInt = argInt
            message.argString = argString
            message.argBool = argBool
            return gson.toJson(message)
        }

        /**
         * Creates a Message from the Content String
         * @param content JSON String to be deserialized
         * @return MobileMessage
         */
        @JvmStatic
        fun createFromContent(content: String): MobileMessage
        {
            val gson = GsonHelper.create()
            return try
            {
                // Fields absent from content keep the values Gson leaves in place; a JSON null
                // literal can yield null despite the non-null Kotlin type.
                gson.fromJson<MobileMessage>(content, MobileMessage::class.java)
            }
            catch (e: Exception)
            {
                // Malformed input never throws to the caller. A default instance comes back
                // instead, and because its error is 1, hasError() lets callers tell a failed parse
                // apart.
                e.printStackTrace()
                MobileMessage()
            }
        }

        /**
         * Method will convert the object to JSON and place it inside the data field
         * @param object object to be converted
         * @return String JSON object
         */
        @JvmStatic
        fun createWithDataToJSON(`object`: Any): String
        {
            val gson = GsonHelper.create()
            val message = MobileMessage()
            // The object is serialized twice: first into a string, then embedded as an escaped
            // string value. For example {"a":1} arrives as "data":"{\"a\":1}", so receivers must
            // parse data a second time.
            message.data = gson.toJson(`object`)
            return gson.toJson(message)
        }

        /**
         * Method will convert the object to JSON and place it inside the data field
         * @param id value to place in the id field
         * @param object object to be converted
         * @return String JSON object
         */
        @JvmStatic
        fun createWithDataToJSON(id: Int, `object`: Any): String
        {
            val gson = GsonHelper.create()
            val message = MobileMessage()
            message.id = id
            message.data = gson.toJson(`object`)
            return gson.toJson(message)
        }
    }

    // Any nonzero value counts as an error, not just 1; a message whose error is 0 is the only one
    // treated as successful.
    fun hasError(): Boolean
    {
        return error != 0
    }
}
