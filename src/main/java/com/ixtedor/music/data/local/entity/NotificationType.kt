/*
 * A closed set of three notification categories, referred to by constant name.
 */
package com.ixtedor.music.data.local.entity

enum class NotificationType {
    SUCCESS,
    ERROR,
    DISCOVERY
}
