package ir.dorravo.analytics

import app.core.TaskLambda
import model.Channel
import model.Currency
import model.Gender
import ir.dorravo.internal.MetrixInternals
import tasks.GenderTask

/**
 * Every entry point hands a task to MetrixInternals.post; the integer argument given to each task
 * is what tells calls sharing a task class apart.
 */
object MetrixAnalytics {
    /**
     * Generate new device event
     *
     * @param slug                   slug to identify your event
     * @param parameters            map of event parameters
     */
    @JvmStatic
    @JvmOverloads
    fun newEvent(slug: String, parameters: Map<String, Any?>? = null) {
        // Slug events pass 0 and name events pass 1. Apart from that, this matches newEventByName.
        MetrixInternals.post(EventTask(slug, 0, parameters))
    }

    /**
     * Generate new device event
     *
     * @param name                   Unique name that you have assigned to this event
     * @param parameters            map of event parameters
     */
    @JvmStatic
    @JvmOverloads
    fun newEventByName(name: String, parameters: Map<String, Any?>? = null) {
        MetrixInternals.post(EventTask(name, 1, parameters))
    }

    /**
     * Generate new device revenue
     *
     * @param slug                   Revenue slug to identify your revenue
     * @param amount                 The amount of the revenue
     * @param currency               The currency for the product or service
     */
    @JvmStatic
    @JvmOverloads
    fun newRevenue(slug: String, amount: Double, currency: Currency = Currency.IRR) {
        // Slug revenues pass 0 and name revenues pass 1, the same split as the event calls.
        MetrixInternals.post(RevenueTask(slug, amount, currency, 0))
    }

    /**
     * Generate new device revenue
     *
     * @param name                   Revenue name that you have assigned for revenue
     * @param amount                 The amount of the revenue
     * @param currency               The currency for the product or service
     */
    @JvmStatic
    @JvmOverloads
    fun newRevenueByName(name: String, amount: Double, currency: Currency = Currency.IRR) {
        MetrixInternals.post(RevenueTask(name, amount, currency, 1))
    }

    @JvmStatic
    fun setSessionIdListener(listener: SessionIdListener) {
        // GenderTask also carries setGender with 10, so 11 and 12 keep these listeners separate
        // from it.
        MetrixInternals.post(GenderTask(listener, 11))
    }

    @JvmStatic
    fun setSessionNumberListener(listener: SessionNumberListener) {
        MetrixInternals.post(GenderTask(listener, 12))
    }

    @JvmStatic
    fun setUserIdListener(listener: UserIdListener) {
        MetrixInternals.post(GenderTask(listener, 16))
    }

    object User {
        /**
         * Set the city tag of the user
         *
         * @param city city tag value
         */
        @JvmStatic
        fun setCity(city: String) {
            MetrixInternals.post(UserTask(city, 0))
        }

        /**
         * Set the country tag of the user
         *
         * @param country country tag value
         */
        @JvmStatic
        fun setCountry(country: String) {
            MetrixInternals.post(UserTask(country, 1))
        }

        /**
         * Set the email tag of the user
         *
         * @param email email tag value
         */
        @JvmStatic
        fun setEmail(email: String) {
            MetrixInternals.post(UserTask(email, 3))
        }

        /**
         * Set the custom ID of the user
         *
         * @param id custom user id
         */
        @JvmStatic
        fun setUserCustomId(id: String?) {
            // Two tasks go out per call: code 16 first, then code 2. A null id gives code 2 "", as
            // deleteUserCustomId does.
            MetrixInternals.post(UserTask(id, 16))
            MetrixInternals.post(UserTask(id ?: "", 2))
        }

        /**
         * Remove existing User Custom ID
         */
        @JvmStatic
        fun deleteUserCustomId() {
            // Uses the same two codes in the same order as setUserCustomId, giving null to 16 and
            // "" to 2.
            MetrixInternals.post(UserTask(null, 16))
            MetrixInternals.post(UserTask("", 2))
        }

        /**
         * Set the first name tag of the user
         *
         * @param firstName first name tag value
         */
        @JvmStatic
        fun setFirstName(firstName: String) {
            MetrixInternals.post(UserTask(firstName, 5))
        }

        /**
         * Set the last name tag of the user
         *
         * @param lastName last name tag value
         */
        @JvmStatic
        fun setLastName(lastName: String) {
            MetrixInternals.post(UserTask(lastName, 8))
        }

        /**
         * Set the Birthday tag of the user
         *
         * @param birthday user birthday
         */
        @JvmStatic
        fun setBirthday(birthday: Long?) {
            // A null birthday throws NullPointerException here, before any task is created.
            MetrixInternals.post(BirthdayTask(birthday!!))
        }

        /**
         * Set the Locality tag of the user
         *
         * @param locality user locality
         */
        @JvmStatic
        fun setLocality(locality: String) {
            MetrixInternals.post(UserTask(locality, 9))
        }

        /**
         * Set the Phone Number tag of the user
         *
         * @param phoneNumber user phone number
         */
        @JvmStatic
        fun setPhoneNumber(phoneNumber: String) {
            MetrixInternals.post(UserTask(phoneNumber, 10))
        }

        /**
         * Set the Hashed Email tag of the user
         *
         * @param hashedEmail user hashed email
         */
        @JvmStatic
        fun setHashedEmail(hashedEmail: String) {
            MetrixInternals.post(UserTask(hashedEmail, 6))
        }

        /**
         * Set the Hashed Phone Number tag of the user
         *
         * @param hashedPhoneNumber user hashed phone number
         */
        @JvmStatic
        fun setHashedPhoneNumber(hashedPhoneNumber: String) {
            MetrixInternals.post(UserTask(hashedPhoneNumber, 7))
        }

        /**
         * Set the Gender tag of the user
         *
         * @param gender user gender
         */
        @JvmStatic
        fun setGender(gender: Gender) {
            MetrixInternals.post(GenderTask(gender, 10))
        }

        /**
         * Set the Region tag of the user
         *
         * @param region user region
         */
        @JvmStatic
        fun setRegion(region: String) {
            MetrixInternals.post(UserTask(region, 11))
        }

        /**
         * Set the FCM Token tag of the user
         *
         * @param fcmToken user FCM Token
         */
        @JvmStatic
        fun setFcmToken(fcmToken: String) {
            MetrixInternals.post(UserTask(fcmToken, 4))
        }

        /**
         * Set custom attribute as a tag of the user
         *
         * @param key custom tag key
         * @param value custom tag value
         */
        @JvmStatic
        fun setCustomAttribute(key: String, value: Any) {
            // Unlike UserTask, this task takes its code as the first argument.
            MetrixInternals.post(TaskLambda(5, key, value))
        }

        /**
         * Call this API as soon as the user disables a channel.
         * @param channel that user disable it
         */
        @JvmStatic
        fun channelDisabled(channel: Channel) {
            // Disabling passes 0 and enabling passes 1 for the same Channel.
            MetrixInternals.post(ChannelStatusTask(channel, 0))
        }

        /**
         * Call this API as soon as the user enables a channel.
         * @param channel that user enable it
         */
        @JvmStatic
        fun channelEnabled(channel: Channel) {
            MetrixInternals.post(ChannelStatusTask(channel, 1))
        }
    }
}
