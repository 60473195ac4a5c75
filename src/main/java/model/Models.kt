/*
 * Plain enums; each constant's ordinal follows its position in the list.
 */
package model

enum class Channel { SMS, EMAIL, PUSH }

enum class Currency { IRR, USD, EUR }

enum class Gender { MALE, FEMALE, OTHER }
