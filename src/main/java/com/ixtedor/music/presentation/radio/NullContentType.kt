/*
 * Returns null as the content type for every country, so all rows share one type.
 */
package com.ixtedor.music.presentation.radio

import com.ixtedor.music.domain.model.Country

internal object NullContentType : Function1<Country, Any?> {
    public override operator fun invoke(item: Country): Any? = null
}
