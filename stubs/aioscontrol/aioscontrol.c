/*
 * Stand-in for the device SDK's native library libaioscontrol.so, which is not here.
 *
 * It implements only the natives that the app's jobs reach (the controller, the user and
 * feedback services, users, user data and the callback queue) and stands in for the account
 * service behind them: accounts, users and their metadata live in memory, tokens are computed
 * from the user name (case-folded) and the password, and every result is computed from the
 * request. Results reach the app the way the bridge expects: queued here, announced through the
 * controller's ThreadSwitcher, and posted through the C*Handler static methods when the app calls
 * runCallbacks on its Worker thread.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <time.h>
#include <ctype.h>
#include <sys/stat.h>

#define MAX_HANDLES 4096
#define MAX_ACCOUNTS 256
#define MAX_ATTRS 32
#define ATTR_USERNAME 0
#define ATTR_ID 1
#define ATTR_EMAIL 3
#define ATTR_COUNTRY 12
#define ATTR_PASSWORD_CHANGE 20

#define RESULT_WS_AUTH_ERROR -1050
#define RESULT_USER_EXISTS -1055
#define RESULT_USER_NOT_FOUND -1056
#define RESULT_INVALID_NULL_ARG -3

enum kind { FREE, CONTROLLER, USER_SERVICE, FEEDBACK_SERVICE, USER, USER_DATA, QUEUE };

struct account {
    int used;
    char *metadata[MAX_ATTRS];
    char *staged[MAX_ATTRS];
    char *token;
};

struct queue {
    jobject *items;
    int count;
    int capacity;
};

struct handle {
    enum kind kind;
    int account;              /* USER: index in accounts */
    char *data[MAX_ATTRS];    /* USER_DATA: metadata record */
    struct queue *queue;      /* QUEUE */
};

enum result { RETRIEVED, RETRIEVE_ERROR, REQUEST_OK, REQUEST_ERROR, CONTENT_COMPLETE, UPLOADED, UPLOAD_FAILED };

struct pending {
    int id;
    int canceled;
    enum result result;
    jobject observer;
    int value;                /* the user handle or the error code */
    char *ticket;
    struct pending *next;
};

static JavaVM *vm;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static struct handle handles[MAX_HANDLES];
static struct account accounts[MAX_ACCOUNTS];
static struct pending *pendingHead, *pendingTail;
static int nextRequestId = 1;
static int nextUserId = 1;
static int logIdCounter = 0;

/* The controller: one at a time. */
static jobject threadSwitcher;
static int loggingEnabled;
static char *cacheDir;
static char *networkIdentifier;
static char *clientId;
static char *productName;

static jclass retrieveHandler, requestHandler, contentHandler, uploadHandler, switchHandler;
static jmethodID addUserMethod, retrieveCompleteMethod, retrieveErrorMethod, requestSuccessMethod,
        requestFailureMethod, contentCompleteMethod, uploadSuccessMethod, uploadFailureMethod, switchMethod;

static char *copy(const char *s) {
    return s ? strdup(s) : NULL;
}

static char *fromJava(JNIEnv *env, jstring s) {
    if (s == NULL) {
        return strdup("");
    }
    const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
    char *result = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
    return result;
}

static jbyteArray toBytes(JNIEnv *env, const char *s) {
    if (s == NULL) {
        return NULL;
    }
    jsize length = (jsize) strlen(s);
    jbyteArray array = (*env)->NewByteArray(env, length);
    (*env)->SetByteArrayRegion(env, array, 0, length, (const jbyte *) s);
    return array;
}

static void lowercase(char *s) {
    for (; *s; s++) {
        *s = (char) tolower((unsigned char) *s);
    }
}

/* Takes a free handle of the kind; called with the lock held. 0 when all are taken. */
static int newHandle(enum kind kind) {
    for (int h = 1; h < MAX_HANDLES; h++) {
        if (handles[h].kind == FREE) {
            memset(&handles[h], 0, sizeof handles[h]);
            handles[h].kind = kind;
            return h;
        }
    }
    return 0;
}

static struct handle *handleOf(int h, enum kind kind) {
    return (h > 0 && h < MAX_HANDLES && handles[h].kind == kind) ? &handles[h] : NULL;
}

static void freeHandle(int h) {
    if (h > 0 && h < MAX_HANDLES) {
        for (int i = 0; i < MAX_ATTRS; i++) {
            free(handles[h].data[i]);
        }
        handles[h].kind = FREE;
    }
}

/* The token: two FNV-1a rounds over the case-folded user name and the password. */
static char *authToken(const char *username, const char *password) {
    char *name = strdup(username);
    lowercase(name);
    unsigned long long hashes[2] = {0xcbf29ce484222325ULL, 0x84222325cbf29ce4ULL};
    for (int round = 0; round < 2; round++) {
        const char *parts[3] = {name, "\n", password};
        for (int p = 0; p < 3; p++) {
            for (const unsigned char *c = (const unsigned char *) parts[p]; *c; c++) {
                hashes[round] = (hashes[round] ^ *c) * 0x100000001b3ULL;
            }
        }
    }
    free(name);
    char *token = malloc(33);
    snprintf(token, 33, "%016llx%016llx", hashes[0], hashes[1]);
    return token;
}

/* Frees a handle of the kind a wrapper holds; a handle of another kind stays. */
static void release(int h, enum kind kind) {
    pthread_mutex_lock(&lock);
    if (handleOf(h, kind)) {
        freeHandle(h);
    }
    pthread_mutex_unlock(&lock);
}

static int findAccount(const char *username) {
    for (int i = 0; i < MAX_ACCOUNTS; i++) {
        if (accounts[i].used && strcasecmp(accounts[i].metadata[ATTR_USERNAME], username) == 0) {
            return i;
        }
    }
    return -1;
}

static int userHandle(int account) {
    int h = newHandle(USER);
    if (h != 0) {
        handles[h].account = account;
    }
    return h;
}

static struct account *accountOf(int h) {
    struct handle *user = handleOf(h, USER);
    if (user == NULL || user->account < 0 || !accounts[user->account].used) {
        return NULL;
    }
    return &accounts[user->account];
}

/* Queues a result for the observer; called with the lock held. Returns its request id. */
static int queueResult(JNIEnv *env, enum result result, jobject observer, int value, const char *ticket) {
    struct pending *p = calloc(1, sizeof *p);
    p->id = nextRequestId++;
    p->result = result;
    p->observer = observer ? (*env)->NewGlobalRef(env, observer) : NULL;
    p->value = value;
    p->ticket = copy(ticket);
    if (pendingTail) {
        pendingTail->next = p;
    } else {
        pendingHead = p;
    }
    pendingTail = p;
    return p->id;
}

static void deliver(JNIEnv *env, struct pending *p) {
    switch (p->result) {
        case RETRIEVED:
            (*env)->CallStaticVoidMethod(env, retrieveHandler, addUserMethod, p->observer, p->value);
            (*env)->CallStaticVoidMethod(env, retrieveHandler, retrieveCompleteMethod, p->observer);
            break;
        case RETRIEVE_ERROR:
            (*env)->CallStaticVoidMethod(env, retrieveHandler, retrieveErrorMethod, p->observer, p->value);
            break;
        case REQUEST_OK:
            (*env)->CallStaticVoidMethod(env, requestHandler, requestSuccessMethod, p->observer, 0);
            break;
        case REQUEST_ERROR:
            (*env)->CallStaticVoidMethod(env, requestHandler, requestFailureMethod, p->observer, 0, p->value);
            break;
        case CONTENT_COMPLETE:
            (*env)->CallStaticVoidMethod(env, contentHandler, contentCompleteMethod, p->observer);
            break;
        case UPLOADED: {
            jstring ticket = (*env)->NewStringUTF(env, p->ticket);
            (*env)->CallStaticVoidMethod(env, uploadHandler, uploadSuccessMethod, p->observer, ticket);
            (*env)->DeleteLocalRef(env, ticket);
            break;
        }
        case UPLOAD_FAILED:
            (*env)->CallStaticVoidMethod(env, uploadHandler, uploadFailureMethod, p->observer, 0, 0);
            break;
    }
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
    }
}

/* Posts every pending result, outside the lock, on the calling thread. */
static void drain(JNIEnv *env) {
    pthread_mutex_lock(&lock);
    struct pending *p = pendingHead;
    pendingHead = pendingTail = NULL;
    pthread_mutex_unlock(&lock);
    while (p) {
        struct pending *next = p->next;
        if (!p->canceled) {
            deliver(env, p);
        }
        if (p->observer) {
            (*env)->DeleteGlobalRef(env, p->observer);
        }
        free(p->ticket);
        free(p);
        p = next;
    }
}

/*
 * Tells the app that results wait: through its ThreadSwitcher, which runs runCallbacks on the
 * app's Worker thread after the initiating call has returned; without one the results are posted
 * at once through the callback queue.
 */
static void announce(JNIEnv *env) {
    pthread_mutex_lock(&lock);
    jobject switcher = threadSwitcher ? (*env)->NewLocalRef(env, threadSwitcher) : NULL;
    pthread_mutex_unlock(&lock);
    if (switcher) {
        (*env)->CallStaticVoidMethod(env, switchHandler, switchMethod, switcher);
        (*env)->DeleteLocalRef(env, switcher);
    } else {
        drain(env);
    }
}

static void appendLog(int level, const char *tag, const char *message) {
    static const char *levels[] = {"DEBUG", "INFO", "WARNING", "ERROR"};
    pthread_mutex_lock(&lock);
    if (loggingEnabled && cacheDir) {
        char path[4096];
        snprintf(path, sizeof path, "%s/aios.log", cacheDir);
        FILE *file = fopen(path, "a");
        if (file) {
            fprintf(file, "%ld %s %s: %s\n", (long) time(NULL), (level >= 0 && level < 4) ? levels[level] : "?", tag, message);
            fclose(file);
        }
    }
    pthread_mutex_unlock(&lock);
}

static jclass globalClass(JNIEnv *env, const char *name) {
    jclass local = (*env)->FindClass(env, name);
    jclass global = (*env)->NewGlobalRef(env, local);
    (*env)->DeleteLocalRef(env, local);
    return global;
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *javaVm, void *reserved) {
    JNIEnv *env;
    vm = javaVm;
    if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) != JNI_OK) {
        return JNI_ERR;
    }
    retrieveHandler = globalClass(env, "com/velrelor/bridge/CUserRetrieveObserverHandler");
    requestHandler = globalClass(env, "com/velrelor/bridge/CUserRequestObserverHandler");
    contentHandler = globalClass(env, "com/velrelor/bridge/CContentObserverHandler");
    uploadHandler = globalClass(env, "com/velrelor/bridge/CLogUploadObserverHandler");
    switchHandler = globalClass(env, "com/velrelor/bridge/CThreadSwitcherHandler");
    addUserMethod = (*env)->GetStaticMethodID(env, retrieveHandler, "addUser", "(Lcom/velrelor/aios/aci/UserRetrieveObserver;I)V");
    retrieveCompleteMethod = (*env)->GetStaticMethodID(env, retrieveHandler, "complete", "(Lcom/velrelor/aios/aci/UserRetrieveObserver;)V");
    retrieveErrorMethod = (*env)->GetStaticMethodID(env, retrieveHandler, "error", "(Lcom/velrelor/aios/aci/UserRetrieveObserver;I)V");
    requestSuccessMethod = (*env)->GetStaticMethodID(env, requestHandler, "success", "(Lcom/velrelor/aios/aci/UserRequestObserver;I)V");
    requestFailureMethod = (*env)->GetStaticMethodID(env, requestHandler, "failure", "(Lcom/velrelor/aios/aci/UserRequestObserver;II)V");
    contentCompleteMethod = (*env)->GetStaticMethodID(env, contentHandler, "complete", "(Lcom/velrelor/aios/aci/ContentObserver;)V");
    uploadSuccessMethod = (*env)->GetStaticMethodID(env, uploadHandler, "success", "(Lcom/velrelor/aios/aci/LogUploadObserver;Ljava/lang/String;)V");
    uploadFailureMethod = (*env)->GetStaticMethodID(env, uploadHandler, "failure", "(Lcom/velrelor/aios/aci/LogUploadObserver;II)V");
    switchMethod = (*env)->GetStaticMethodID(env, switchHandler, "switchThread", "(Lcom/velrelor/aios/aci/ThreadSwitcher;)V");
    return JNI_VERSION_1_6;
}

/* ---- CAiosController ---- */

JNIEXPORT jint JNICALL Java_com_velrelor_bridge_CAiosController_initializeObject(JNIEnv *env, jclass cls, jint old, jboolean startControlPoint, jboolean staticResource, jboolean threadSafe) {
    pthread_mutex_lock(&lock);
    int h = newHandle(CONTROLLER);
    pthread_mutex_unlock(&lock);
    return h;
}

JNIEXPORT void JNICALL Java_com_velrelor_bridge_CAiosController_setThreadSwitcher(JNIEnv *env, jobject self, jint h, jobject switcher) {
    pthread_mutex_lock(&lock);
    if (threadSwitcher) {
        (*env)->DeleteGlobalRef(env, threadSwitcher);
    }
    threadSwitcher = switcher ? (*env)->NewGlobalRef(env, switcher) : NULL;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_velrelor_bridge_CAiosController_setNetworkIdentifier(JNIEnv *env, jobject self, jint h, jstring identifier) {
    char *value = fromJava(env, identifier);
    pthread_mutex_lock(&lock);
    free(networkIdentifier);
    networkIdentifier = value;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_velrelor_bridge_CAiosController_setDeviceId(JNIEnv *env, jobject self, jint h, jstring manufacturer, jstring model) {
    char *id = fromJava(env, manufacturer), *name = fromJava(env, model);
    pthread_mutex_lock(&lock);
    free(clientId);
    free(productName);
    clientId = id;
    productName = name;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_velrelor_bridge_CAiosController_enableLogging(JNIEnv *env, jobject self, jint h) {
    pthread_mutex_lock(&lock);
    loggingEnabled = 1;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_velrelor_bridge_CAiosController_disableLogging(JNIEnv *env, jobject self, jint h) {
    pthread_mutex_lock(&lock);
    loggingEnabled = 0;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_velrelor_bridge_CAiosController_setCacheLocation(JNIEnv *env, jobject self, jint h, jstring directory) {
    char *value = fromJava(env, directory);
    mkdir(value, 0755);
    pthread_mutex_lock(&lock);
    free(cacheDir);
    cacheDir = value;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_velrelor_bridge_CAiosController_start(JNIEnv *env, jobject self, jint h) {
    appendLog(1, "Controller", "Control point started");
}

JNIEXPORT void JNICALL Java_com_velrelor_bridge_CAiosController_refresh(JNIEnv *env, jobject self, jint h) {
    appendLog(0, "Controller", "Refresh");
}

JNIEXPORT void JNICALL Java_com_velrelor_bridge_CAiosController_stop(JNIEnv *env, jobject self, jint h) {
    pthread_mutex_lock(&lock);
    struct pending *p = pendingHead;
    pendingHead = pendingTail = NULL;
    pthread_mutex_unlock(&lock);
    while (p) {
        struct pending *next = p->next;
        if (p->observer) {
            (*env)->DeleteGlobalRef(env, p->observer);
        }
        free(p->ticket);
        free(p);
        p = next;
    }
}

JNIEXPORT jint JNICALL Java_com_velrelor_bridge_CAiosController_getUserService(JNIEnv *env, jobject self, jint h) {
    pthread_mutex_lock(&lock);
    int service = handleOf(h, CONTROLLER) ? newHandle(USER_SERVICE) : 0;
    pthread_mutex_unlock(&lock);
    return service;
}

JNIEXPORT jint JNICALL Java_com_velrelor_bridge_CAiosController_getFeedbackService(JNIEnv *env, jobject self, jint h) {
    pthread_mutex_lock(&lock);
    int service = handleOf(h, CONTROLLER) ? newHandle(FEEDBACK_SERVICE) : 0;
    pthread_mutex_unlock(&lock);
    return service;
}

JNIEXPORT void JNICALL Java_com_velrelor_bridge_CAiosController_log(JNIEnv *env, jobject self, jint h, jint level, jstring tag, jstring message) {
    char *t = fromJava(env, tag), *m = fromJava(env, message);
    appendLog(level, t, m);
    free(t);
    free(m);
}

/* No discovery, player, server, device or service events come from this stand-in. */
JNIEXPORT void JNICALL Java_com_velrelor_bridge_CAiosController_setAiosObserver(JNIEnv *env, jobject self, jint h, jobject o) {}
JNIEXPORT void JNICALL Java_com_velrelor_bridge_CAiosController_setPlayerObserver(JNIEnv *env, jobject self, jint h, jobject o) {}
JNIEXPORT void JNICALL Java_com_velrelor_bridge_CAiosController_setServerObserver(JNIEnv *env, jobject self, jint h, jobject o) {}
JNIEXPORT void JNICALL Java_com_velrelor_bridge_CAiosController_setConfigDeviceObserver(JNIEnv *env, jobject self, jint h, jobject o) {}
JNIEXPORT void JNICALL Java_com_velrelor_bridge_CAiosController_setServiceObserver(JNIEnv *env, jobject self, jint h, jobject o) {}

JNIEXPORT void JNICALL Java_com_velrelor_bridge_CAiosController_deleteObject(JNIEnv *env, jobject self, jint h) {
    release(h, CONTROLLER);
}

JNIEXPORT void JNICALL Java_com_velrelor_bridge_CAiosController_runCallbacks(JNIEnv *env, jobject self, jint h) {
    drain(env);
}

/* ---- CUserService ---- */

JNIEXPORT jbyteArray JNICALL Java_com_velrelor_bridge_CUserService_getAuthToken(JNIEnv *env, jobject self, jint h, jstring username, jstring password) {
    char *name = fromJava(env, username), *pass = fromJava(env, password);
    char *token = authToken(name, pass);
    jbyteArray result = toBytes(env, token);
    free(name);
    free(pass);
    free(token);
    return result;
}

JNIEXPORT jint JNICALL Java_com_velrelor_bridge_CUserService_login(JNIEnv *env, jobject self, jint h, jstring username, jstring password, jobject observer, jboolean notify) {
    char *name = fromJava(env, username), *token = fromJava(env, password);
    pthread_mutex_lock(&lock);
    int id;
    int a = findAccount(name);
    if (a < 0) {
        id = queueResult(env, RETRIEVE_ERROR, observer, RESULT_USER_NOT_FOUND, NULL);
    } else if (strcasecmp(accounts[a].token, token) != 0) {
        id = queueResult(env, RETRIEVE_ERROR, observer, RESULT_WS_AUTH_ERROR, NULL);
    } else {
        id = queueResult(env, RETRIEVED, observer, userHandle(a), NULL);
    }
    pthread_mutex_unlock(&lock);
    free(name);
    free(token);
    announce(env);
    return id;
}

JNIEXPORT jint JNICALL Java_com_velrelor_bridge_CUserService_register(JNIEnv *env, jobject self, jint h, jstring username, jstring password, jint userdata, jobject observer) {
    char *name = fromJava(env, username), *pass = fromJava(env, password);
    pthread_mutex_lock(&lock);
    int id;
    struct handle *data = handleOf(userdata, USER_DATA);
    int free_slot = -1;
    for (int i = 0; i < MAX_ACCOUNTS && free_slot < 0; i++) {
        if (!accounts[i].used) {
            free_slot = i;
        }
    }
    if (data == NULL || free_slot < 0) {
        id = RESULT_INVALID_NULL_ARG;
    } else if (findAccount(name) >= 0) {
        id = queueResult(env, RETRIEVE_ERROR, observer, RESULT_USER_EXISTS, NULL);
    } else {
        struct account *account = &accounts[free_slot];
        memset(account, 0, sizeof *account);
        account->used = 1;
        for (int i = 0; i < MAX_ATTRS; i++) {
            account->metadata[i] = copy(data->data[i]);
        }
        free(account->metadata[ATTR_USERNAME]);
        account->metadata[ATTR_USERNAME] = copy(name);
        if (account->metadata[ATTR_EMAIL] == NULL) {
            account->metadata[ATTR_EMAIL] = copy(name);
        }
        char userId[32];
        snprintf(userId, sizeof userId, "%d", nextUserId++);
        account->metadata[ATTR_ID] = copy(userId);
        account->metadata[ATTR_PASSWORD_CHANGE] = copy("0");
        account->token = authToken(name, pass);
        id = queueResult(env, RETRIEVED, observer, userHandle(free_slot), NULL);
    }
    pthread_mutex_unlock(&lock);
    free(name);
    free(pass);
    if (id > 0) {
        announce(env);
    }
    return id;
}

JNIEXPORT jint JNICALL Java_com_velrelor_bridge_CUserService_resetPassword(JNIEnv *env, jobject self, jint h, jstring username, jobject observer) {
    char *name = fromJava(env, username);
    pthread_mutex_lock(&lock);
    int id = findAccount(name) >= 0
            ? queueResult(env, REQUEST_OK, observer, 0, NULL)
            : queueResult(env, REQUEST_ERROR, observer, RESULT_USER_NOT_FOUND, NULL);
    pthread_mutex_unlock(&lock);
    free(name);
    announce(env);
    return id;
}

/* No location service stands behind this stand-in: the lookup completes without a country. */
JNIEXPORT jint JNICALL Java_com_velrelor_bridge_CUserService_retrieveLocation(JNIEnv *env, jobject self, jint h, jobject observer) {
    pthread_mutex_lock(&lock);
    int id = queueResult(env, CONTENT_COMPLETE, observer, 0, NULL);
    pthread_mutex_unlock(&lock);
    announce(env);
    return id;
}

JNIEXPORT void JNICALL Java_com_velrelor_bridge_CUserService_cancel(JNIEnv *env, jobject self, jint h, jint id) {
    pthread_mutex_lock(&lock);
    for (struct pending *p = pendingHead; p; p = p->next) {
        if (p->id == id) {
            p->canceled = 1;
        }
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_velrelor_bridge_CUserService_deleteObject(JNIEnv *env, jobject self, jint h) {
    release(h, USER_SERVICE);
}

/* ---- CUser ---- */

JNIEXPORT jint JNICALL Java_com_velrelor_bridge_CUser_initializeObject(JNIEnv *env, jclass cls, jint h, jboolean owner) {
    pthread_mutex_lock(&lock);
    struct handle *user = handleOf(h, USER);
    int result = userHandle(user ? user->account : -1);
    pthread_mutex_unlock(&lock);
    return result;
}

JNIEXPORT void JNICALL Java_com_velrelor_bridge_CUser_deleteObject(JNIEnv *env, jobject self, jint h) {
    release(h, USER);
}

JNIEXPORT jbyteArray JNICALL Java_com_velrelor_bridge_CUser_getMetadata(JNIEnv *env, jobject self, jint h, jint attr) {
    pthread_mutex_lock(&lock);
    struct account *account = accountOf(h);
    char *value = (account && attr >= 0 && attr < MAX_ATTRS) ? copy(account->metadata[attr]) : NULL;
    pthread_mutex_unlock(&lock);
    jbyteArray result = toBytes(env, value);
    free(value);
    return result;
}

JNIEXPORT jboolean JNICALL Java_com_velrelor_bridge_CUser_setMetadata(JNIEnv *env, jobject self, jint h, jint attr, jstring value) {
    char *v = fromJava(env, value);
    pthread_mutex_lock(&lock);
    struct account *account = accountOf(h);
    jboolean staged = account && attr >= 0 && attr < MAX_ATTRS;
    if (staged) {
        free(account->staged[attr]);
        account->staged[attr] = v;
    } else {
        free(v);
    }
    pthread_mutex_unlock(&lock);
    return staged;
}

JNIEXPORT jboolean JNICALL Java_com_velrelor_bridge_CUser_applyMetadata(JNIEnv *env, jobject self, jint h, jobject observer) {
    pthread_mutex_lock(&lock);
    struct account *account = accountOf(h);
    if (account) {
        for (int i = 0; i < MAX_ATTRS; i++) {
            if (account->staged[i]) {
                free(account->metadata[i]);
                account->metadata[i] = account->staged[i];
                account->staged[i] = NULL;
            }
        }
        queueResult(env, REQUEST_OK, observer, 0, NULL);
    }
    pthread_mutex_unlock(&lock);
    if (account) {
        announce(env);
    }
    return account != NULL;
}

/* The old credential comes as the stored token; the new password becomes a new token. */
JNIEXPORT jint JNICALL Java_com_velrelor_bridge_CUser_changePassword(JNIEnv *env, jobject self, jint h, jstring oldToken, jstring newPassword, jobject observer) {
    char *token = fromJava(env, oldToken), *pass = fromJava(env, newPassword);
    pthread_mutex_lock(&lock);
    struct account *account = accountOf(h);
    int id;
    if (account == NULL) {
        id = RESULT_USER_NOT_FOUND;
    } else if (strcasecmp(account->token, token) != 0) {
        id = queueResult(env, REQUEST_ERROR, observer, RESULT_WS_AUTH_ERROR, NULL);
    } else {
        free(account->token);
        account->token = authToken(account->metadata[ATTR_USERNAME], pass);
        id = queueResult(env, REQUEST_OK, observer, 0, NULL);
    }
    pthread_mutex_unlock(&lock);
    free(token);
    free(pass);
    if (id > 0) {
        announce(env);
    }
    return id;
}

JNIEXPORT jint JNICALL Java_com_velrelor_bridge_CUser_logout(JNIEnv *env, jobject self, jint h) {
    pthread_mutex_lock(&lock);
    int result = accountOf(h) ? 0 : RESULT_USER_NOT_FOUND;
    pthread_mutex_unlock(&lock);
    return result;
}

JNIEXPORT jint JNICALL Java_com_velrelor_bridge_CUser_removeUser(JNIEnv *env, jobject self, jint h, jobject observer) {
    pthread_mutex_lock(&lock);
    struct account *account = accountOf(h);
    int id = RESULT_USER_NOT_FOUND;
    if (account) {
        for (int i = 0; i < MAX_ATTRS; i++) {
            free(account->metadata[i]);
            free(account->staged[i]);
        }
        free(account->token);
        memset(account, 0, sizeof *account);
        id = queueResult(env, REQUEST_OK, observer, 0, NULL);
    }
    pthread_mutex_unlock(&lock);
    if (id > 0) {
        announce(env);
    }
    return id;
}

/* ---- CUserData ---- */

JNIEXPORT jint JNICALL Java_com_velrelor_bridge_CUserData_factory(JNIEnv *env, jclass cls) {
    pthread_mutex_lock(&lock);
    int h = newHandle(USER_DATA);
    pthread_mutex_unlock(&lock);
    return h;
}

JNIEXPORT jint JNICALL Java_com_velrelor_bridge_CUserData_initializeObject(JNIEnv *env, jclass cls, jint h, jboolean callback) {
    return Java_com_velrelor_bridge_CUserData_factory(env, cls);
}

JNIEXPORT jboolean JNICALL Java_com_velrelor_bridge_CUserData_setMetadata(JNIEnv *env, jobject self, jint h, jint attr, jstring value) {
    char *v = fromJava(env, value);
    pthread_mutex_lock(&lock);
    struct handle *data = handleOf(h, USER_DATA);
    jboolean set = data && attr >= 0 && attr < MAX_ATTRS;
    if (set) {
        free(data->data[attr]);
        data->data[attr] = v;
    } else {
        free(v);
    }
    pthread_mutex_unlock(&lock);
    return set;
}

JNIEXPORT void JNICALL Java_com_velrelor_bridge_CUserData_deleteObject(JNIEnv *env, jobject self, jint h) {
    release(h, USER_DATA);
}

/* ---- CFeedbackService ---- */

JNIEXPORT jbyteArray JNICALL Java_com_velrelor_bridge_CFeedbackService_generateLogId(JNIEnv *env, jobject self, jint h) {
    char id[64];
    pthread_mutex_lock(&lock);
    snprintf(id, sizeof id, "%ld-%d", (long) time(NULL), ++logIdCounter);
    pthread_mutex_unlock(&lock);
    return toBytes(env, id);
}

/* Uploads the log file of the cache location under the ticket: it succeeds when the file exists. */
JNIEXPORT jint JNICALL Java_com_velrelor_bridge_CFeedbackService_uploadLogs(JNIEnv *env, jobject self, jint h, jobject observer, jstring logId) {
    char *ticket = fromJava(env, logId);
    pthread_mutex_lock(&lock);
    struct stat st;
    char path[4096];
    snprintf(path, sizeof path, "%s/aios.log", cacheDir ? cacheDir : "");
    int found = cacheDir && stat(path, &st) == 0;
    int id = queueResult(env, found ? UPLOADED : UPLOAD_FAILED, observer, 0, ticket);
    pthread_mutex_unlock(&lock);
    free(ticket);
    announce(env);
    return id;
}

JNIEXPORT void JNICALL Java_com_velrelor_bridge_CFeedbackService_deleteObject(JNIEnv *env, jobject self, jint h) {
    release(h, FEEDBACK_SERVICE);
}

/* ---- CallbackMessageService: the FIFO of callback messages ---- */

JNIEXPORT jint JNICALL Java_com_velrelor_aci_services_CallbackMessageService_initializeObjectsQueue(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    int h = newHandle(QUEUE);
    if (h) {
        handles[h].queue = calloc(1, sizeof(struct queue));
    }
    pthread_mutex_unlock(&lock);
    return h;
}

static struct queue *queueOf(int h) {
    pthread_mutex_lock(&lock);
    struct handle *handle = handleOf(h, QUEUE);
    struct queue *q = handle ? handle->queue : NULL;
    pthread_mutex_unlock(&lock);
    return q;
}

JNIEXPORT void JNICALL Java_com_velrelor_aci_services_CallbackMessageService_addObjects(JNIEnv *env, jobject self, jint h, jobjectArray objects) {
    struct queue *q = queueOf(h);
    if (q == NULL) {
        return;
    }
    if (q->count == q->capacity) {
        q->capacity = q->capacity ? q->capacity * 2 : 16;
        q->items = realloc(q->items, q->capacity * sizeof(jobject));
    }
    q->items[q->count++] = (*env)->NewGlobalRef(env, objects);
}

JNIEXPORT jobjectArray JNICALL Java_com_velrelor_aci_services_CallbackMessageService_peekObjects(JNIEnv *env, jobject self, jint h) {
    struct queue *q = queueOf(h);
    return (q && q->count > 0) ? (*env)->NewLocalRef(env, q->items[0]) : NULL;
}

JNIEXPORT void JNICALL Java_com_velrelor_aci_services_CallbackMessageService_popObjects(JNIEnv *env, jobject self, jint h) {
    struct queue *q = queueOf(h);
    if (q && q->count > 0) {
        (*env)->DeleteGlobalRef(env, q->items[0]);
        memmove(q->items, q->items + 1, (q->count - 1) * sizeof(jobject));
        q->count--;
    }
}

JNIEXPORT jint JNICALL Java_com_velrelor_aci_services_CallbackMessageService_getNUmberOfObjects(JNIEnv *env, jobject self, jint h) {
    struct queue *q = queueOf(h);
    return q ? q->count : 0;
}

JNIEXPORT void JNICALL Java_com_velrelor_aci_services_CallbackMessageService_deleteObjectsQueue(JNIEnv *env, jobject self, jint h) {
    pthread_mutex_lock(&lock);
    struct handle *handle = handleOf(h, QUEUE);
    struct queue *q = handle ? handle->queue : NULL;
    if (handle) {
        freeHandle(h);
    }
    pthread_mutex_unlock(&lock);
    if (q) {
        for (int i = 0; i < q->count; i++) {
            (*env)->DeleteGlobalRef(env, q->items[i]);
        }
        free(q->items);
        free(q);
    }
}
