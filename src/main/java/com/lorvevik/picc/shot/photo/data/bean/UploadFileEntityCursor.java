/*
 * Writes UploadFileEntity objects into an ObjectBox store. The cursor reads property ids from
 * UploadFileEntity_ once at class load. put then passes each field with its id to the native
 * collect calls in three batches and writes the id the store assigns back into the entity. The
 * nested factory is what UploadFileEntity_ hands to ObjectBox to create this cursor inside a
 * transaction.
 */
package com.lorvevik.picc.shot.photo.data.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class UploadFileEntityCursor extends Cursor<UploadFileEntity> {
  /**
   * Shared getter from the metadata class, so getId reads the id the same way the store does.
   */
  private static final UploadFileEntity_.UploadFileEntityIdGetter ID_GETTER = UploadFileEntity_.__ID_GETTER;

  /**
   * Cached property ids; put uses them to tell the store which column each value belongs to.
   */
  private static final int __ID_uploadKey = UploadFileEntity_.uploadKey.id;
  private static final int __ID_filePath = UploadFileEntity_.filePath.id;
  private static final int __ID_fileName = UploadFileEntity_.fileName.id;
  private static final int __ID_samplePointId = UploadFileEntity_.samplePointId.id;
  private static final int __ID_taskId = UploadFileEntity_.taskId.id;
  private static final int __ID_status = UploadFileEntity_.status.id;
  private static final int __ID_delete = UploadFileEntity_.delete.id;
  private static final int __ID_userId = UploadFileEntity_.userId.id;
  private static final int __ID_md5 = UploadFileEntity_.md5.id;
  private static final int __ID_type = UploadFileEntity_.type.id;
  private static final int __ID_saveTime = UploadFileEntity_.saveTime.id;
  private static final int __ID_fileSize = UploadFileEntity_.fileSize.id;
  private static final int __ID_isSelect = UploadFileEntity_.isSelect.id;

  public UploadFileEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, UploadFileEntity_.__INSTANCE, boxStore);
  }

  @Override
  public final long getId(UploadFileEntity entity) {
    return ID_GETTER.getId(entity);
  }

  /**
   * Puts an object into its box.
   *
   * @return The ID of the object within its box.
   */
  @Override
  public final long put(UploadFileEntity entity) {
    String uploadKey = entity.getUploadKey();
    // A null string gets id 0 instead of its property id, which makes the collect call skip that
    // value.
    int __id1 = uploadKey != null ? __ID_uploadKey : 0;
    String filePath = entity.getFilePath();
    int __id2 = filePath != null ? __ID_filePath : 0;
    String fileName = entity.getFileName();
    int __id3 = fileName != null ? __ID_fileName : 0;
    String samplePointId = entity.getSamplePointId();
    int __id4 = samplePointId != null ? __ID_samplePointId : 0;

    // Only the last collect call returns the id, so the earlier batches must run first and in this
    // order on the same cursor.
    collect400000(cursor, 0, 1,
            __id1, uploadKey, __id2, filePath, __id3, fileName, __id4, samplePointId);

    String taskId = entity.getTaskId();
    int __id5 = taskId != null ? __ID_taskId : 0;
    String status = entity.getStatus();
    int __id6 = status != null ? __ID_status : 0;
    String delete = entity.getDelete();
    int __id7 = delete != null ? __ID_delete : 0;
    String md5 = entity.getMd5();
    int __id10 = md5 != null ? __ID_md5 : 0;

    collect400000(cursor, 0, 0,
            __id5, taskId, __id6, status, __id7, delete, __id10, md5);

    String type = entity.getType();
    int __id11 = type != null ? __ID_type : 0;

    // Passing the entity's current id lets the store insert when it is 0 and update otherwise.
    // Empty slots get id 0, and the boolean is stored as 1 or 0.
    long __assignedId = collect313311(cursor, entity.getId(), 2,
            __id11, type, 0, null, 0, null, 0, null,
            __ID_saveTime, entity.getSaveTime(),
            __ID_fileSize, entity.getFileSize(),
            __ID_userId, entity.getUserId(),
            __ID_isSelect, entity.isSelect() ? 1 : 0,
            0, 0, 0, 0, 0, 0.0F, 0, 0.0);
    // Writing the assigned id back means a second put of the same object updates its row instead
    // of adding a new one.
    entity.setId(__assignedId);
    return __assignedId;
  }

  @Internal
  static final class Factory implements CursorFactory<UploadFileEntity> {
    @Override
    public Cursor<UploadFileEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
      return new UploadFileEntityCursor(tx, cursor, boxStore);
    }
  }
}
