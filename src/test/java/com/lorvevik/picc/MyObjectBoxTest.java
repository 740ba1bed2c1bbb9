package com.lorvevik.picc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorvevik.picc.login.data.entity.LoginLocalEntity;
import com.lorvevik.picc.shot.photo.data.bean.UploadFileEntity;
import com.lorvevik.picc.shot.photo.data.bean.UploadFileEntity_;

import io.objectbox.Box;
import io.objectbox.BoxStore;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The hand-written model opens a store for both generated entities, and what is put comes back
 * through the generated cursors and properties, also after the store is reopened. Run in the app's
 * Robolectric sandbox: the ObjectBox native library binds to one class loader per process, the
 * one the app's own store code uses.
 */
@RunWith(RobolectricTestRunner.class)
public class MyObjectBoxTest {

    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    @Before
    public void nativeLibraryServed() {
        // Hosts without the served native library skip this test instead of failing it.
        Ui.assumeObjectBox();
    }

    private static UploadFileEntity photo(int userId, String status, long size) {
        UploadFileEntity entity = new UploadFileEntity();
        entity.setUserId(userId);
        entity.setStatus(status);
        // Every photo has delete "0", so that condition in the query narrows nothing here. It only
        // exercises the string property.
        entity.setDelete("0");
        entity.setFileName("p" + size + ".jpg");
        entity.setFileSize(size);
        entity.setSelect(true);
        return entity;
    }

    @Test
    public void storesBothEntitiesAcrossReopen() throws Exception {
        File dir = mFolder.newFolder("db");

        BoxStore store = MyObjectBox.builder().directory(dir).build();
        Box<UploadFileEntity> photos = store.boxFor(UploadFileEntity.class);
        // For user 7 with status "0" only the sizes 100 and 50 qualify, giving count 2 and sum
        // 150. The status "1" row and user 8 must be filtered out.
        photos.put(photo(7, "0", 100), photo(7, "0", 50), photo(7, "1", 30), photo(8, "0", 10));
        Box<LoginLocalEntity> logins = store.boxFor(LoginLocalEntity.class);
        LoginLocalEntity login = new LoginLocalEntity();
        login.setName("张三");
        login.setUsername("zhangsan");
        long loginId = logins.put(login);
        // The store is closed and rebuilt on the same directory, so the reads below come from disk
        // through a fresh store.
        store.close();

        store = MyObjectBox.builder().directory(dir).build();
        photos = store.boxFor(UploadFileEntity.class);
        long waiting = photos.query().equal(UploadFileEntity_.userId, 7)
                .equal(UploadFileEntity_.status, "0").equal(UploadFileEntity_.delete, "0")
                .build().count();
        long size = photos.query().equal(UploadFileEntity_.userId, 7).equal(UploadFileEntity_.status, "0")
                .build().property(UploadFileEntity_.fileSize).sum();
        assertEquals(2, waiting);
        assertEquals(150, size);
        // The first photo put, checked for its boolean surviving the reopen.
        assertTrue(photos.getAll().get(0).isSelect());
        assertEquals("zhangsan", store.boxFor(LoginLocalEntity.class).get(loginId).getUsername());
        store.close();
    }
}
