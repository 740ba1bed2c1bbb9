/*
 * Builds the ObjectBox store builder from a model defined in code for two entities, upload file
 * records and local logins. getModel lists each entity's properties with fixed ids, unique ids,
 * types and flags and serializes them; builder passes the bytes to BoxStoreBuilder and then
 * registers the matching entity info objects so boxes for both types can be opened.
 */
package com.lorvevik.picc;

import com.lorvevik.picc.login.data.entity.LoginLocalEntity_;
import com.lorvevik.picc.shot.photo.data.bean.UploadFileEntity_;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;
import io.objectbox.ModelBuilder.EntityBuilder;
import io.objectbox.model.EntityFlags;
import io.objectbox.model.PropertyFlags;
import io.objectbox.model.PropertyType;

/**
 * ObjectBox model of the app's two entities, written by hand to match the generated
 * {@link UploadFileEntity_} (entity id 1) and {@link LoginLocalEntity_} (entity id 2) and their
 * cursors: the entity ids, property ids and types here must stay equal to theirs.
 * BoxStoreManager calls {@link #builder()} by reflection.
 */
public class MyObjectBox {

    public static BoxStoreBuilder builder() {
        // The serialized model is built first, then each entity's info is registered against it.
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(UploadFileEntity_.__INSTANCE);
        builder.entity(LoginLocalEntity_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // The last-entity marker must name the highest entity id in use, here 2, with the same uid
        // that LoginLocalEntity gets below.
        modelBuilder.lastEntityId(2, 5417463385934718402L);
        // Zero index and relation markers mean neither entity declares an index or a relation.
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);

        EntityBuilder entityBuilder = modelBuilder.entity("UploadFileEntity");
        // lastPropertyId repeats id 14 and the uid of isSelect, the highest property of this
        // entity.
        entityBuilder.id(1, 3291458804263749134L).lastPropertyId(14, 8135071512950276343L);
        // Neither entity has an all-properties constructor: objects are made with the no-arg one.
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        // The id property carries the ID flag; ObjectBox assigns it on insert when it is 0.
        entityBuilder.property("id", PropertyType.Long).id(1, 6602838497101564722L)
                .flags(PropertyFlags.ID);
        entityBuilder.property("uploadKey", PropertyType.String).id(2, 1929836405173526891L);
        entityBuilder.property("filePath", PropertyType.String).id(3, 4790305731626871209L);
        entityBuilder.property("fileName", PropertyType.String).id(4, 2398741026507389145L);
        entityBuilder.property("samplePointId", PropertyType.String).id(5, 7715270399845101232L);
        entityBuilder.property("taskId", PropertyType.String).id(6, 5163009721488624730L);
        entityBuilder.property("status", PropertyType.String).id(7, 8847112076295531806L);
        // Int, Long and Bool properties other than the id carry NOT_NULL, while String properties
        // may be null.
        entityBuilder.property("userId", PropertyType.Int).id(8, 3407781955521386473L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("md5", PropertyType.String).id(9, 6268554090193847761L);
        entityBuilder.property("type", PropertyType.String).id(10, 1583392707416620564L);
        entityBuilder.property("saveTime", PropertyType.Long).id(11, 7052947183560216897L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("delete", PropertyType.String).id(12, 2811690347075318425L);
        entityBuilder.property("fileSize", PropertyType.Long).id(13, 4472906618031854379L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("isSelect", PropertyType.Bool).id(14, 8135071512950276343L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.entityDone();

        entityBuilder = modelBuilder.entity("LoginLocalEntity");
        // Same rule as above: last property id 3 with the uid of username.
        entityBuilder.id(2, 5417463385934718402L).lastPropertyId(3, 1146078542390615263L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        entityBuilder.property("id", PropertyType.Long).id(1, 3918802667530024857L)
                .flags(PropertyFlags.ID);
        entityBuilder.property("name", PropertyType.String).id(2, 6930117125640448526L);
        entityBuilder.property("username", PropertyType.String).id(3, 1146078542390615263L);
        entityBuilder.entityDone();

        // Serializes the whole model into the byte form BoxStoreBuilder takes.
        return modelBuilder.build();
    }
}
