/*
 * Keys each country by its code and name joined together, so code DE and name Germany give
 * DEGermany.
 */
package com.ixtedor.music.presentation.radio

import com.ixtedor.music.domain.model.Country

internal object CountryKeySelector : Function1<Country, Any> {
    public override operator fun invoke(it: Country): Any = it.code + it.name
}
