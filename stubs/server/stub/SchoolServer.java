/*
 * Stand-in for the school's server: a small in-memory HTTP server on this machine (the JDK's
 * com.sun.net.httpserver), seeded from school.json beside this file. It serves every path the app
 * calls and computes each answer from its data, which changes with what the app posts: payments
 * turn schedules paid, profile updates change the profile, remarks are kept. Tests and the start run
 * it in-process.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static java.nio.charset.StandardCharsets.UTF_8;

public class SchoolServer {

    /** The server's data: seeded from school.json, changed by what the app posts. */
    public static JSONObject data;
    /** The path of the last request. */
    public static String lastPath;
    /** While true, every request is dropped unanswered, as on a lost connection. */
    public static volatile boolean down;
    private static HttpServer server;

    /**
     * Seeds the data anew, forgets the last path, answers again and, the first time, starts the
     * server on a free port of this machine and points the app's setting, the system property
     * school.server, at it.
     */
    public static synchronized void start() throws IOException, JSONException {
        data = new JSONObject(new String(SchoolServer.class.getResourceAsStream("school.json").readAllBytes(), UTF_8));
        lastPath = null;
        down = false;
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", SchoolServer::handle);
        server.start();
        System.setProperty("school.server", "http://localhost:" + server.getAddress().getPort() + "/");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        if (down) {
            exchange.close();
            return;
        }
        byte[] reply;
        int status = 200;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
            synchronized (SchoolServer.class) {
                lastPath = exchange.getRequestURI().getPath();
                reply = answer(lastPath, exchange.getRequestURI().getQuery(), body);
            }
            if (reply == null) {
                status = 404;
                reply = "\"Not found\"".getBytes(UTF_8);
            }
        } catch (JSONException e) {
            status = 400;
            reply = ("\"" + e.getMessage() + "\"").getBytes(UTF_8);
        }
        exchange.sendResponseHeaders(status, reply.length);
        exchange.getResponseBody().write(reply);
        exchange.close();
    }

    private static byte[] answer(String path, String query, String body) throws JSONException, IOException {
        String id = query == null ? "" : query.substring(query.indexOf('=') + 1);
        if (path.startsWith("/Images/StudentProfile/")) {
            return SchoolServer.class.getResourceAsStream("photo.png").readAllBytes();
        }
        String text;
        switch (path) {
            case "/api/SchoolFees/GetStudentFeeDetails":
                text = schedules(id).toString();
                break;
            case "/api/SchoolFees/GetScheduleFeeParticulars":
                text = particulars(id, new JSONArray(body));
                break;
            case "/api/SchoolFees/InsertMultipleFee":
                text = insertFees(id, new JSONObject(body));
                break;
            case "/api/Teacher/Polls/GetPollResult":
            case "/api/Parent/Polls/GetPollResult":
            case "/api/Principal/Polls/GetPollResult":
                text = pollResult(id);
                break;
            case "/api/Teacher/Account/GetStudentProfile":
                JSONObject student = find(data.getJSONArray("students"), "StudentRegId", id);
                text = (student == null ? new JSONArray() : new JSONArray().put(student)).toString();
                break;
            case "/api/Teacher/Account/UpdateStudentInfo":
                text = updateProfile(new JSONObject(body));
                break;
            case "/api/Teacher/Remark/InsertStudentRemark":
                text = insertRemark(new JSONObject(body));
                break;
            default:
                return null;
        }
        return text == null ? null : text.getBytes(UTF_8);
    }

    // The first object of the array whose key holds the value, or null
    private static JSONObject find(JSONArray array, String key, String value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (String.valueOf(array.getJSONObject(i).opt(key)).equals(value)) {
                return array.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONArray schedules(String stdDivId) throws JSONException {
        JSONArray schedules = data.getJSONObject("schedules").optJSONArray(stdDivId);
        return schedules == null ? new JSONArray() : schedules;
    }

    // The particulars of the child's schedules asked for, with their totals, and the child's limits
    private static String particulars(String stdDivId, JSONArray asked) throws JSONException {
        JSONArray particulars = new JSONArray();
        JSONArray all = data.getJSONArray("particulars");
        for (int i = 0; i < asked.length(); i++) {
            JSONObject schedule = find(schedules(stdDivId), "ScheduleFeeId", asked.getJSONObject(i).getString("SchedulefeeId"));
            for (int j = 0; schedule != null && j < all.length(); j++) {
                JSONObject particular = new JSONObject(all.getJSONObject(j).toString());
                if (particular.getInt("ScheduleFeeId") == schedule.getInt("ScheduleFeeId")) {
                    particular.put("ScheduleFeeName", schedule.getString("ScheduleFeeName"));
                    particular.put("TotalAmount", particular.getInt("Amount") * particular.getInt("ParticularsCount"));
                    particulars.put(particular);
                }
            }
        }
        JSONArray limits = data.getJSONObject("limits").optJSONArray(stdDivId);
        return new JSONObject().put("Particulars", particulars)
                .put("ParticularLimits", limits == null ? new JSONArray() : limits).toString();
    }

    // Records a payment: its schedules get one new MultipleFeeId and a receipt
    private static String insertFees(String stdDivId, JSONObject payment) throws JSONException {
        JSONArray fees = payment.getJSONArray("FeeList");
        if (fees.length() == 0 || payment.optString("PaymentId").isEmpty()) {
            return "\"No fees paid\"";
        }
        int multipleFeeId = data.getInt("nextMultipleFeeId");
        data.put("nextMultipleFeeId", multipleFeeId + 1);
        for (int i = 0; i < fees.length(); i++) {
            JSONObject schedule = find(schedules(stdDivId), "ScheduleFeeId", fees.getJSONObject(i).getString("ScheduleFeeId"));
            if (schedule != null) {
                schedule.put("MultipleFeeId", multipleFeeId).put("IsReceipt", true);
            }
        }
        data.getJSONArray("payments").put(payment.put("StudentMapStdDivId", stdDivId).put("MultipleFeeId", multipleFeeId));
        return "\"Success\"";
    }

    // The poll with each option's answers and their share of all answers, in whole percent
    private static String pollResult(String pollId) throws JSONException {
        JSONObject poll = find(data.getJSONArray("polls"), "Polls_Id", pollId);
        if (poll == null) {
            return null;
        }
        JSONArray options = poll.getJSONArray("options");
        int answered = 0;
        for (int i = 0; i < options.length(); i++) {
            answered += options.getJSONObject(i).getInt("Answers");
        }
        JSONArray optionsResult = new JSONArray();
        for (int i = 0; i < options.length(); i++) {
            JSONObject option = new JSONObject(options.getJSONObject(i).toString());
            int count = (Integer) option.remove("Answers");
            option.put("Option_Answered_Count", count);
            option.put("Option_Percentage", answered == 0 ? 0 : Math.round(100f * count / answered));
            optionsResult.put(option);
        }
        JSONObject result = new JSONObject(poll.toString());
        result.remove("options");
        return result.put("AnsweredByCount", answered).put("optionsResult", optionsResult).toString();
    }

    // Stores the posted fields on the student that StudMapStdDivId names
    private static String updateProfile(JSONObject update) throws JSONException {
        JSONObject student = find(data.getJSONArray("students"), "StudMapStdDivId", update.optString("StudMapStdDivId"));
        if (student == null) {
            return "\"Student not found\"";
        }
        for (Iterator<String> keys = update.keys(); keys.hasNext(); ) {
            String key = keys.next();
            student.put(key, update.get(key));
        }
        return "\"Success\"";
    }

    // Keeps a remark for the student that StdDivRollId names
    private static String insertRemark(JSONObject remark) throws JSONException {
        if (find(data.getJSONArray("students"), "StudMapStdDivId", remark.optString("StdDivRollId")) == null) {
            return "\"Student not found\"";
        }
        if (remark.optString("Remark").trim().isEmpty()) {
            return "\"Remark is empty\"";
        }
        data.getJSONArray("remarks").put(remark);
        return "\"Success\"";
    }
}
