package com.lorvevik.picc.main.offline.data;

/**
 * Remote side of {@link OfflinePhotoDataDataSource}; it asks nothing yet.
 */
public class OfflinePhotoDataRemoteDataSource implements OfflinePhotoDataDataSource {
}
