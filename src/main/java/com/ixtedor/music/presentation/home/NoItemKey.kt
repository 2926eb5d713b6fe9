/*
 * A shared key function that ignores its argument and always returns null.
 */
package com.ixtedor.music.presentation.home

private object NoItemKey : (Any) -> Any? {
    override fun invoke(value: Any): Any? = null
}
