package com.ixtedor.music.data.download

/**
 * AppModule provides it as a singleton; nothing injects it, so it carries no members.
 */
class TurboDownloader
