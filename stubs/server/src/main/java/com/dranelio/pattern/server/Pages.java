// Stand-in for the app's API server: the web pages the app opens in its WebViews (OAuth2 login, survey, signing,
// medical record registration, device linking), images, and signed documents.
package com.dranelio.pattern.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * The OAuth2 login of an invite code's domain is a form at /api/auth/initiate (email and date of birth) that, when
 * they match a member of a group of that domain, redirects to /api/oauth2/callback with the session in the HsSession
 * cookie. /survey/ and /sign/ are the pages at survey_base_url and sign_base_url. Images (/images/..., and the media of
 * surveys) are squares of one colour.
 */
final class Pages {
    private final Store store;

    Pages(Store store) {
        this.store = store;
    }

    void register(ApiServer s) {
        s.open("GET", "/api/auth/initiate", c -> {
            String domain = c.q("domain") == null ? "" : c.q("domain");
            String email = c.q("email"), birthDate = c.q("birthDate");
            String error = "";
            if (email != null) {
                ObjectNode user = store.userByEmail(email);
                boolean inDomain = user != null && store.members(user).stream().anyMatch(m ->
                        Json.text(store.doc("/api/groups/" + Json.text(m, "groupUuid")), "_domain").equals(domain));
                if (inDomain && Json.text(user, "birthDate").equals(birthDate)) {
                    Reply reply = new Reply(302, "text/plain", new byte[0]);
                    reply.headers.put("Set-Cookie", "HsSession=" + store.newSession(user) + "; Path=/");
                    reply.headers.put("Location", store.baseUrl + "api/oauth2/callback");
                    return reply;
                }
                error = "<p class=error>No account of " + escape(domain) + " matches this email and date of birth.</p>";
            }
            return Reply.html(page("Sign in", "<h1>Sign in to " + escape(domain) + "</h1>" + error
                    + "<form method=get action=/api/auth/initiate><input type=hidden name=domain value=\"" + escape(domain) + "\">"
                    + "<input type=hidden name=returnSession value=true>"
                    + "<label>Email<input type=email name=email required></label>"
                    + "<label>Date of birth<input type=date name=birthDate required></label>"
                    + "<button>Sign in</button></form>"));
        });
        s.open("GET", "/api/oauth2/callback", c -> Reply.html(page("Signed in", "<h1>Signed in</h1><p>Returning to the app…</p>")));
        s.open("GET", "/survey/", c -> resource("web/survey.html"));
        s.open("GET", "/sign/", c -> resource("web/sign.html"));
        s.open("GET", "/sign/document", c -> {
            String text = "";
            for (ObjectNode task : store.all("task", t -> Json.text(t, "uuid").equals(c.q("task")))) text = document(task);
            return Reply.html(page("Document", "<pre>" + escape(text) + "</pre>"));
        });
        s.open("GET", "/integrations/greenlight", c -> Reply.html(page("Medical records",
                "<h1>Connect your medical records</h1><p>Account " + escape(c.q("accountId")) + "</p>"
                        + "<p><a class=button href=\"" + store.baseUrl + "app/home\">Connect and return to the app</a></p>")));
        s.open("GET", "/integrations/linked", c -> Reply.html(page("Connected",
                "<h1>" + escape(c.q("provider")) + " is connected</h1>"
                        + "<p><a class=button href=\"" + store.baseUrl + "app/devices\">Return to the app</a></p>")));
        s.open("GET", "/images/{name}", c -> new Reply(200, "image/png", png(c.p("name"))));
        s.route("GET", "/api/surveys/{survey}/media/{name}", c -> {
            if (store.doc("/api/surveys/" + c.p("survey")) == null) throw ApiServer.ApiError.notFound("Survey " + c.p("survey"));
            return new Reply(200, "image/png", png(c.p("survey") + "/" + c.p("name")));
        });
    }

    /** After a signature, the signed document as a PDF in the user's media, and a documentSigned measurement for it. */
    void recordSignature(ObjectNode user, ObjectNode task, JsonNode signature) {
        String name = "signed-" + Json.text(task, "uuid") + ".pdf";
        String href = Json.text(user, "href") + "/media/" + name;
        List<String> lines = new ArrayList<>(List.of(Json.text(task.path("params").path("document"), "title"), ""));
        lines.addAll(List.of(document(task).split("\n")));
        lines.addAll(List.of("", "Signed by " + store.name(user) + " on " + LocalDate.now(Json.zone(user)),
                "Signature " + Json.text(signature.path("json"), "signatureId")));
        store.media.put(href, new Store.Media("application/pdf", pdf(lines)));
        ObjectNode measurement = Json.object().put("type", "documentSigned").put("sourceUniqueId", Json.uuid())
                .put("sourceName", "Pattern").put("startTime", Json.now().toString()).put("endTime", Json.now().toString());
        measurement.set("media", Json.link(href, name));
        measurement.put("_href", Json.text(user, "href") + "/measurements/" + Json.uuid());
        store.put("measurement", measurement);
    }

    private String document(ObjectNode task) {
        String href = Json.text(task.path("params").path("document"), "href");
        return Json.objects(store.catalog.path("documents")).stream().filter(d -> Json.text(d, "href").equals(href))
                .map(d -> Json.text(d, "text")).findFirst().orElse("");
    }

    private static Reply resource(String name) throws IOException {
        try (InputStream in = Pages.class.getResourceAsStream(name)) {
            if (in == null) throw ApiServer.ApiError.notFound(name);
            return new Reply(200, "text/html; charset=utf-8", in.readAllBytes());
        }
    }

    static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=utf-8><meta name=viewport content=\"width=device-width,initial-scale=1\">"
                + "<title>" + title + "</title><style>body{font-family:sans-serif;margin:24px;color:#1b1b1f}"
                + "label{display:block;margin:12px 0}input{display:block;width:100%;padding:8px;font-size:16px}"
                + "button,.button{display:inline-block;margin-top:16px;padding:12px 20px;background:#1565c0;color:#fff;border:0;"
                + "border-radius:6px;font-size:16px;text-decoration:none}.error{color:#b00020}</style></head><body>"
                + body + "</body></html>";
    }

    /** A square of one colour, the hue taken from the name, so that each name has its own. */
    static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.85f));
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A one-page PDF with the given lines of text. */
    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 780 Td 16 TL\n");
        for (String line : lines) {
            text.append('(').append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)").replaceAll("[^\\x20-\\x7e]", "?"))
                    .append(") Tj T*\n");
        }
        text.append("ET");
        List<String> objects = List.of(
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) pdf.append(String.format("%010d 00000 n \n", offset));
        pdf.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
