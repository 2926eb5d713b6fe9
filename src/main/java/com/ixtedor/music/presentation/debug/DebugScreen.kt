package com.ixtedor.music.presentation.debug

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import com.ixtedor.music.R
import com.ixtedor.music.presentation.theme.TextSecondary
import com.ixtedor.music.util.ComprehensiveLogger
import com.ixtedor.music.util.DownloadDiagnostics
import com.ixtedor.music.util.InitializationTracker
import com.ixtedor.music.util.YoutubeDLInitializer

/**
 * Debug: initialization status, recent logs (copy, clear), download diagnostics and the test
 * scenarios (critical components and their order, download environment, YoutubeDL).
 */
@Composable
fun DebugScreen(onNavigateBack: () -> Unit) {
    val context = LocalContext.current
    val clipboard = LocalClipboardManager.current
    var tab by remember { mutableIntStateOf(0) }
    var logs by remember { mutableStateOf(ComprehensiveLogger.getRecentLogs()) }
    var testResult by remember { mutableStateOf("") }
    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).statusBarsPadding()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onNavigateBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.cd_back)) }
            Text(stringResource(R.string.debug_screen_title), style = MaterialTheme.typography.headlineSmall)
        }
        TabRow(selectedTabIndex = tab) {
            listOf(R.string.tab_status, R.string.tab_logs, R.string.tab_diagnostics, R.string.tab_tests).forEachIndexed { index, title ->
                Tab(selected = tab == index, onClick = { tab = index }, text = { Text(stringResource(title)) })
            }
        }
        Column(Modifier.verticalScroll(rememberScrollState()).padding(16.dp)) {
            when (tab) {
                0 -> {
                    Text(stringResource(R.string.init_status_title), style = MaterialTheme.typography.titleMedium)
                    DebugText(InitializationTracker.getAllStatuses().values.joinToString("\n") { "${it.name}: ${it.state} ${it.details}" })
                }
                1 -> {
                    Row {
                        TextButton(onClick = {
                            clipboard.setText(AnnotatedString(logs.joinToString("\n")))
                            Toast.makeText(context, R.string.logs_copied_toast, Toast.LENGTH_SHORT).show()
                        }) { Text(stringResource(R.string.copy_button)) }
                        TextButton(onClick = {
                            ComprehensiveLogger.clearLogs()
                            logs = ComprehensiveLogger.getRecentLogs()
                        }) { Text(stringResource(R.string.clear_button)) }
                    }
                    DebugText(logs.joinToString("\n"))
                }
                2 -> DebugText(DownloadDiagnostics.validateDownloadEnvironment(context) ?: "OK")
                else -> {
                    Text(stringResource(R.string.test_scenarios_title), style = MaterialTheme.typography.titleMedium)
                    TextButton(onClick = {
                        testResult = "${InitializationTracker.areAllCriticalComponentsInitialized()}\n" +
                            (InitializationTracker.validateDependencyOrder() ?: "OK")
                    }) { Text(stringResource(R.string.test_critical)) }
                    TextButton(onClick = {
                        DownloadDiagnostics.logSystemInfo(context)
                        testResult = DownloadDiagnostics.validateDownloadEnvironment(context) ?: "OK"
                    }) { Text(stringResource(R.string.test_environment)) }
                    TextButton(onClick = {
                        testResult = YoutubeDLInitializer.initialize(context).exceptionOrNull()?.message ?: "OK"
                    }) { Text(stringResource(R.string.test_youtubedl)) }
                    DebugText(testResult)
                }
            }
        }
    }
}

@Composable
private fun DebugText(text: String) {
    Text(text, color = TextSecondary, fontFamily = FontFamily.Monospace, style = MaterialTheme.typography.bodySmall)
}
