/*
 * Describes UploadFileEntity to ObjectBox: its name, entity id, fourteen properties with their ids
 * and types, the id property, the id getter and the cursor factory. The overridden methods just
 * return these static values. UploadFileEntityCursor takes its property ids from the fields here,
 * so changing an id here changes which column the cursor writes.
 */
package com.lorvevik.picc.shot.photo.data.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class UploadFileEntity_ implements EntityInfo<UploadFileEntity> {

  public static final String __ENTITY_NAME = "UploadFileEntity";

  public static final String __DB_NAME = "UploadFileEntity";

  public static final int __ENTITY_ID = 1;

  public static final Class<UploadFileEntity> __ENTITY_CLASS = UploadFileEntity.class;

  /**
   * Handed to the store so it can build an UploadFileEntityCursor for this entity.
   */
  public static final CursorFactory<UploadFileEntity> __CURSOR_FACTORY = new UploadFileEntityCursor.Factory();

  @Internal
  static final UploadFileEntityIdGetter __ID_GETTER = new UploadFileEntityIdGetter();

  /**
   * Must be created before the Property fields below, since each one is built with this instance
   * and static fields initialise in declaration order.
   */
  public static final UploadFileEntity_ __INSTANCE = new UploadFileEntity_();

  /**
   * For each Property, the first number is its position in the array below and the second is the
   * id the cursor writes with; only this one is flagged as the id property.
   */
  public static final Property<UploadFileEntity> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

  public static final Property<UploadFileEntity> uploadKey = new Property<>(__INSTANCE, 1, 2, String.class, "uploadKey");

  public static final Property<UploadFileEntity> filePath = new Property<>(__INSTANCE, 2, 3, String.class, "filePath");

  public static final Property<UploadFileEntity> fileName = new Property<>(__INSTANCE, 3, 4, String.class, "fileName");

  public static final Property<UploadFileEntity> samplePointId = new Property<>(__INSTANCE, 4, 5, String.class, "samplePointId");

  public static final Property<UploadFileEntity> taskId = new Property<>(__INSTANCE, 5, 6, String.class, "taskId");

  public static final Property<UploadFileEntity> status = new Property<>(__INSTANCE, 6, 7, String.class, "status");

  /**
   * Ids are not in position order: delete has id 12, while userId at the next position has id 8,
   * so code must look properties up by id, not by position.
   */
  public static final Property<UploadFileEntity> delete = new Property<>(__INSTANCE, 7, 12, String.class, "delete");

  public static final Property<UploadFileEntity> userId = new Property<>(__INSTANCE, 8, 8, int.class, "userId");

  public static final Property<UploadFileEntity> md5 = new Property<>(__INSTANCE, 9, 9, String.class, "md5");

  public static final Property<UploadFileEntity> type = new Property<>(__INSTANCE, 10, 10, String.class, "type");

  public static final Property<UploadFileEntity> saveTime = new Property<>(__INSTANCE, 11, 11, long.class, "saveTime");

  public static final Property<UploadFileEntity> fileSize = new Property<>(__INSTANCE, 12, 13, long.class, "fileSize");

  public static final Property<UploadFileEntity> isSelect = new Property<>(__INSTANCE, 13, 14, boolean.class, "isSelect");

  /**
   * Declared after every Property field so that no array entry is null at class load; the array
   * order matches each property's first number.
   */
  @SuppressWarnings("unchecked")
  public static final Property<UploadFileEntity>[] __ALL_PROPERTIES = new Property[]{
      id,
      uploadKey,
      filePath,
      fileName,
      samplePointId,
      taskId,
      status,
      delete,
      userId,
      md5,
      type,
      saveTime,
      fileSize,
      isSelect
  };

  public static final Property<UploadFileEntity> __ID_PROPERTY = id;

  @Override
  public String getEntityName() {
    return __ENTITY_NAME;
  }

  @Override
  public int getEntityId() {
    return __ENTITY_ID;
  }

  @Override
  public Class<UploadFileEntity> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public String getDbName() {
    return __DB_NAME;
  }

  @Override
  public Property<UploadFileEntity>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Property<UploadFileEntity> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public IdGetter<UploadFileEntity> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<UploadFileEntity> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  /**
   * Reads the id straight from the entity; the cursor uses this through ID_GETTER.
   */
  @Internal
  static final class UploadFileEntityIdGetter implements IdGetter<UploadFileEntity> {
    @Override
    public long getId(UploadFileEntity object) {
      return object.getId();
    }
  }

}
