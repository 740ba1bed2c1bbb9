/*
 * Backend stand-in (test code, not part of the app): the others/... paths: the log file the app
 * uploads when it starts.
 */
package com.lorvevik.backend;

class OthersArea {

    static void register(BackendServer server) {
        final Store store = server.store();

        server.on("POST", "others/appLog/create", new BackendServer.Handler() {
            @Override
            public Object handle(Request req) {
                Request.UploadedFile file = req.file("filename");
                if (file == null) {
                    throw new ApiError(400, "FILE_IS_REQUIRED");
                }
                Store.AppLog log = new Store.AppLog();
                log.id = store.nextId.getAndIncrement();
                Store.User user = req.optionalUser();
                log.userId = user == null ? null : user.id;
                log.fileName = file.fileName;
                log.content = file.content;
                synchronized (store) {
                    store.appLogs.add(log);
                }
                return log.id;
            }
        });
    }
}
