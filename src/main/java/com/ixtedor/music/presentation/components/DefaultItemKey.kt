/*
 * Maps every item to a null key, ignoring its argument.
 */
package com.ixtedor.music.presentation.components

private class DefaultItemKey : Function1<Any?, Any?> {
    override fun invoke(it: Any?): Any? {
        return null
    }
}
