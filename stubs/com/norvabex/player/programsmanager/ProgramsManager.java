/* Stand-in for the native player engine's preload manager (not served, not rebuilt): downloads nothing. It keeps the
 * programs pushed to it, newest first and at most SetMax of them, reports each push and deletion to
 * its handler as the JSON the app parses, and answers GetStatus with the programs it holds (no
 * buffered time). */
package com.norvabex.player.programsmanager;

import com.norvabex.player.mctoplayer.MctoPlayerMovieParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedList;

public class ProgramsManager {
    private final IMctoProgramsManagerHandler handler;
    private final LinkedList<String> programs = new LinkedList<>();
    private int max = Integer.MAX_VALUE;

    private ProgramsManager(IMctoProgramsManagerHandler handler) {
        this.handler = handler;
    }

    public static Object CreateMctoProgramsManager(IMctoProgramsManagerHandler handler) {
        return new ProgramsManager(handler);
    }

    public synchronized void SetMax(int max) {
        this.max = max;
        while (programs.size() > max) {
            deleted(programs.removeLast());
        }
    }

    public void PushFront(MctoPlayerMovieParams params) throws ProgramsManagerInvalidException {
        if (params == null || params.tvid == null) {
            throw new ProgramsManagerInvalidException("no program");
        }
        synchronized (this) {
            programs.remove(params.tvid);
            programs.addFirst(params.tvid);
            while (programs.size() > max) {
                deleted(programs.removeLast());
            }
        }
        if (handler != null) {
            handler.OnProgramPushed(item(params.tvid, "result", 1).toString());
        }
    }

    public void Delete(MctoPlayerMovieParams params) throws ProgramsManagerInvalidException {
        if (params == null || params.tvid == null) {
            throw new ProgramsManagerInvalidException("no program");
        }
        boolean removed;
        synchronized (this) {
            removed = programs.remove(params.tvid);
        }
        if (removed) {
            deleted(params.tvid);
        }
    }

    public synchronized String GetStatus() throws ProgramsManagerInvalidException {
        JSONArray array = new JSONArray();
        for (String tvid : programs) {
            array.put(item(tvid, "status", 0, "buffer_timespan", 0));
        }
        return array.toString();
    }

    private void deleted(String tvid) {
        if (handler != null) {
            handler.OnProgramDeleted(item(tvid, "result", 1, "delete_reason", 0).toString());
        }
    }

    private static JSONObject item(String tvid, Object... pairs) {
        JSONObject object = new JSONObject();
        try {
            object.put("tvid", tvid);
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                object.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return object;
    }
}
