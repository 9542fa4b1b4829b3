// Stand-in for FFmpegKit (retired, not served on Maven Central; native code): only what the app calls.
package com.arthenica.ffmpegkit;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs ffmpeg-style commands on a background thread. Only audio conversion to 16-bit PCM WAV is
 * done here: "[-y] -i IN [-ac N] [-ar RATE] [-c:a pcm_s16le] [-f wav] OUT". Any other command ends
 * in failure, with the reason in the session's fail stack trace.
 */
public final class FFmpegKit {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "ffmpegkit-session");
        thread.setDaemon(true);
        return thread;
    });

    private FFmpegKit() {
    }

    public static FFmpegSession executeAsync(String command, FFmpegSessionCompleteCallback completeCallback,
            LogCallback logCallback, StatisticsCallback statisticsCallback) {
        FFmpegSession session = new FFmpegSession(command);
        EXECUTOR.execute(() -> {
            run(session, logCallback, statisticsCallback);
            if (completeCallback != null) {
                completeCallback.apply(session);
            }
        });
        return session;
    }

    private static void run(FFmpegSession session, LogCallback logCallback, StatisticsCallback statisticsCallback) {
        String output = null;
        try {
            List<String> args = split(session.getCommand());
            String input = null;
            boolean overwrite = false;
            int channels = 0;
            int rate = 0;
            for (int i = 0; i < args.size(); i++) {
                String arg = args.get(i);
                switch (arg) {
                    case "-y": overwrite = true; break;
                    case "-i": input = args.get(++i); break;
                    case "-ac": channels = Integer.parseInt(args.get(++i)); break;
                    case "-ar": rate = Integer.parseInt(args.get(++i)); break;
                    case "-c:a":
                    case "-acodec":
                        require("pcm_s16le".equals(args.get(++i)), "Only the pcm_s16le audio codec is available");
                        break;
                    case "-f": require("wav".equals(args.get(++i)), "Only the wav output format is available"); break;
                    default:
                        require(!arg.startsWith("-"), "Option " + arg + " is not available");
                        output = arg;
                        break;
                }
            }
            require(input != null && output != null, "A command needs an input (-i) and an output");
            require(overwrite || !new File(output).exists(), "File '" + output + "' already exists");
            log(logCallback, session, "Converting " + input + " to " + output);
            AudioTranscoder.toWav(input, output, channels, rate, session::isCancelled, (timeMillis, size) -> {
                if (statisticsCallback != null) {
                    statisticsCallback.apply(new Statistics(session.getSessionId(), timeMillis, size));
                }
            });
            FFmpegKitConfig.deliver(output);
            log(logCallback, session, "Done");
            session.complete(new ReturnCode(ReturnCode.SUCCESS), null);
        } catch (AudioTranscoder.CancelledException e) {
            discard(output);
            session.complete(new ReturnCode(ReturnCode.CANCEL), null);
        } catch (Exception e) {
            discard(output);
            StringWriter trace = new StringWriter();
            e.printStackTrace(new PrintWriter(trace));
            log(logCallback, session, String.valueOf(e.getMessage()));
            session.complete(new ReturnCode(1), trace.toString());
        }
    }

    private static void discard(String output) {
        if (output != null) {
            FFmpegKitConfig.discard(output);
        }
    }

    private static void require(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    private static void log(LogCallback callback, FFmpegSession session, String message) {
        if (callback != null) {
            callback.apply(new Log(session.getSessionId(), message));
        }
    }

    /** Splits on spaces, keeping whole any path handed out by FFmpegKitConfig (which may hold spaces). */
    private static List<String> split(String command) {
        List<String> paths = FFmpegKitConfig.knownPaths();
        paths.sort(Comparator.comparingInt(String::length).reversed());
        String marked = command;
        List<String> found = new ArrayList<>();
        for (String path : paths) {
            if (path.indexOf(' ') >= 0 && marked.contains(path)) {
                marked = marked.replace(path, "\u0000" + found.size() + "\u0000");
                found.add(path);
            }
        }
        List<String> args = new ArrayList<>();
        for (String token : marked.strip().split("\\s+")) { // strip(), not trim(): trim() also cuts a marker at the end
            if (token.length() > 2 && token.charAt(0) == '\u0000' && token.charAt(token.length() - 1) == '\u0000') {
                args.add(found.get(Integer.parseInt(token.substring(1, token.length() - 1))));
            } else if (!token.isEmpty()) {
                args.add(token);
            }
        }
        return args;
    }
}
