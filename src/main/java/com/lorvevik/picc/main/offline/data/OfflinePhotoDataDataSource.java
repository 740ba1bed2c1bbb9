package com.lorvevik.picc.main.offline.data;

/**
 * Data source of the offline photo screen. The screen reads the local store and files itself,
 * so there is nothing to ask a server for yet.
 */
public interface OfflinePhotoDataDataSource {
}
