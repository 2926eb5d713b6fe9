/*
 * First-start screen that shows a fixed list of languages as a single-choice radio group and
 * reports the chosen tag through a callback. The current choice lives only in this composable's
 * remembered state. Tapping a row updates that state and gives a haptic click, which recomposes
 * the rows and moves the green border and check icon. Only the Continue button passes the choice
 * on.
 */
package com.ixtedor.music.presentation.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Language
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.ixtedor.music.R
import com.ixtedor.music.presentation.components.NeonButton
import com.ixtedor.music.presentation.theme.NeonDimens
import com.ixtedor.music.presentation.theme.NeonGreen
import com.ixtedor.music.presentation.theme.TextSecondary
import com.ixtedor.music.util.click
import java.util.Locale

// Language tags offered on first start, with their names.
private val languages = listOf(
    "en" to R.string.choose_language_en,
    "es" to R.string.choose_language_es,
    "fr" to R.string.lang_french,
    "de" to R.string.lang_german,
    "it" to R.string.lang_italian,
    "pt" to R.string.lang_portuguese,
)

/**
 * First-start language choice. The device language is preselected when it is offered, English
 * otherwise; [onLanguageSelected] gets the chosen language tag when the user continues.
 */
@Composable
fun LanguageSelectionScreen(onLanguageSelected: (String) -> Unit) {
    var selected by remember {
        // Locale.language is the bare language code, so a regional locale such as Spanish in
        // Mexico yields "es" and matches. A device set to Japanese yields "ja", matches no entry
        // and falls back to "en".
        mutableStateOf(Locale.getDefault().language.takeIf { code -> languages.any { it.first == code } } ?: "en")
    }
    // CompositionLocals can only be read during composition, so the feedback handle is captured
    // here for the click lambdas below.
    val haptic = LocalHapticFeedback.current

    // The background comes before statusBarsPadding so it fills behind the status bar, while the
    // content starts below it. The column scrolls so all six rows and the button stay reachable on
    // short screens.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .statusBarsPadding()
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Decorative only, so the null description keeps screen readers from announcing it.
        Icon(Icons.Default.Language, contentDescription = null, modifier = Modifier.size(56.dp), tint = NeonGreen)
        Spacer(Modifier.height(16.dp))
        Text(
            stringResource(R.string.select_language),
            color = Color.White,
            style = MaterialTheme.typography.headlineMedium.copy(fontWeight = FontWeight.Bold),
        )
        Text(stringResource(R.string.language_subtitle), color = TextSecondary)
        Spacer(Modifier.height(24.dp))
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Each row compares its own code with the state on every recomposition, so exactly one
            // row is marked as selected at a time.
            languages.forEach { (code, nameRes) ->
                val isSelected = code == selected
                // Clipping comes before selectable so the ripple follows the rounded corners. The
                // padding comes after it, so the whole padded row is the tap target.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(NeonDimens.CornerRadius.Medium))
                        .border(
                            1.dp,
                            if (isSelected) NeonGreen else Color.White.copy(alpha = 0.15f),
                            RoundedCornerShape(NeonDimens.CornerRadius.Medium)
                        )
                        .selectable(isSelected, role = Role.RadioButton) {
                            // Tapping the row that is already selected still clicks and reassigns
                            // the same value.
                            haptic.click()
                            selected = code
                        }
                        .padding(horizontal = 16.dp, vertical = 14.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The weight takes all free width, which pushes the check icon to the row's
                    // end.
                    Text(stringResource(nameRes), modifier = Modifier.weight(1f), color = Color.White)
                    if (isSelected) {
                        Icon(Icons.Default.CheckCircle, stringResource(R.string.selected_cd), tint = NeonGreen)
                    }
                }
            }
        }
        Spacer(Modifier.height(24.dp))
        // The button is never disabled because selected always holds one of the offered codes.
        NeonButton(
            text = stringResource(R.string.continue_bilingual),
            onClick = { onLanguageSelected(selected) },
            modifier = Modifier.fillMaxWidth(),
        )
    }
}
