/*
 * Stand-in for the app's native encoder library "maker" (libmaker.so, loaded by Slideshow):
 * createmaker(String...) runs Debian's /usr/bin/ffmpeg with args[1..] (args[0] is the
 * program-name slot), waits for it and returns its exit code (-1 if it did not exit normally).
 * Built by tools/android-build.sh with gcc and the JDK's JNI headers.
 */
#include <errno.h>
#include <fcntl.h>
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <sys/wait.h>
#include <unistd.h>

JNIEXPORT jint JNICALL Java_slideshow_movie_maker_Slideshow_createmaker(JNIEnv *env, jclass cls, jobjectArray args) {
    jsize n = (*env)->GetArrayLength(env, args);
    char **argv = calloc(n + 2, sizeof(char *));
    argv[0] = "ffmpeg";
    for (jsize i = 1; i < n; i++) {
        jstring arg = (jstring) (*env)->GetObjectArrayElement(env, args, i);
        const char *chars = (*env)->GetStringUTFChars(env, arg, NULL);
        argv[i] = strdup(chars);
        (*env)->ReleaseStringUTFChars(env, arg, chars);
        (*env)->DeleteLocalRef(env, arg);
    }
    int status = -1;
    pid_t pid = fork();
    if (pid == 0) {
        int devnull = open("/dev/null", O_RDONLY);
        dup2(devnull, 0); /* the encoder reads no commands from stdin */
        execv("/usr/bin/ffmpeg", argv);
        _exit(127);
    }
    if (pid > 0) {
        while (waitpid(pid, &status, 0) < 0 && errno == EINTR) {
        }
    }
    for (jsize i = 1; i < n; i++) {
        free(argv[i]);
    }
    free(argv);
    return pid > 0 && WIFEXITED(status) ? WEXITSTATUS(status) : -1;
}
