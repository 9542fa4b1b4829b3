/*
 * Replaces the e-mail validation service `https://validation.example/ws1.0/users/validate` that
 * registration and the splash screen call. An address seen for the first time is registered
 * ("new", sign-up time noted); later calls answer "unconfirmed" with that time until the address is
 * confirmed. Confirmation stands in for the link of the confirmation mail:
 * GET /ws1.0/users/confirm?email=... (addresses listed in server.json start confirmed).
 */
package com.labs.merlinbirdid.stubs.webapi;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.regex.Pattern;

final class EmailValidationService {

    private static final Pattern ADDRESS = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    private static final DateTimeFormatter SIGNUP = DateTimeFormatter.ofPattern("yyyyMMddHHmm");

    private final WebApiData data;

    EmailValidationService(WebApiData data) {
        this.data = data;
    }

    boolean handle(Call call) throws IOException {
        if (call.method.equals("POST") && call.path.equals("/ws1.0/users/validate")) {
            JsonObject body = ObservationApi.parseObject(call.bodyText());
            String email = body.has("email") && !body.get("email").isJsonNull() ? body.get("email").getAsString() : null;
            call.json(200, validate(email));
        } else if (call.method.equals("GET") && call.path.equals("/ws1.0/users/confirm")) {
            call.json(200, confirm(call.param("email")));
        } else {
            return false;
        }
        return true;
    }

    synchronized JsonObject validate(String email) {
        String key = key(email);
        WebApiData.EmailRecord record = data.emails.get(key);
        JsonObject answer = new JsonObject();
        if (record == null) {
            record = new WebApiData.EmailRecord();
            record.status = "unconfirmed";
            record.signup = LocalDateTime.now();
            data.emails.put(key, record);
            answer.addProperty("status", "new");
        } else {
            answer.addProperty("status", record.status);
        }
        answer.addProperty("signup_datetime", SIGNUP.format(record.signup));
        return answer;
    }

    synchronized JsonObject confirm(String email) {
        WebApiData.EmailRecord record = data.emails.get(key(email));
        if (record == null) throw new Call.Failure(404, "Address not registered");
        record.status = "confirmed";
        JsonObject answer = new JsonObject();
        answer.addProperty("status", record.status);
        answer.addProperty("signup_datetime", SIGNUP.format(record.signup));
        return answer;
    }

    private static String key(String email) {
        if (email == null || !ADDRESS.matcher(email.trim()).matches()) throw new Call.Failure(400, "Invalid e-mail address");
        return email.trim().toLowerCase(Locale.ROOT);
    }
}
