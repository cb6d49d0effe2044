/*
 * Stand-in for the desktop-theme store at launcher.example (NQ's TLauncherService: thrift, binary protocol, over HTTP
 * POST /TLauncherService). getThemeList answers the themes of its data folder stubs/server/data/launcher (themes.txt,
 * one theme a line, tab-separated: id, name, author, downloads, size, icon, screenshots (comma-separated), zip),
 * offset and length as asked; GET /themes/<file> serves the previews, screenshots and zips of that folder.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.apache.thrift.TApplicationException;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TMessageType;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.transport.TIOStreamTransport;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public class ThemeStoreService implements HttpHandler {

    static final File DATA = new File("stubs/server/data/launcher");
    static final String FILES = "http://launcher.example/themes/";

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/TLauncherService")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                answer(new TBinaryProtocol(new TIOStreamTransport(exchange.getRequestBody(), out)));
            } catch (TException e) {
                throw new IOException(e);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/x-thrift");
            send(exchange, out.toByteArray());
        } else if (path.startsWith("/themes/") && new File(DATA, path.substring(8)).isFile()) {
            send(exchange, Files.readAllBytes(new File(DATA, path.substring(8)).toPath()));
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        }
    }

    static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private void answer(TProtocol protocol) throws TException, IOException {
        TMessage call = protocol.readMessageBegin();
        int offset = 0;
        int length = 0;
        protocol.readStructBegin();
        for (TField field = protocol.readFieldBegin(); field.type != TType.STOP; field = protocol.readFieldBegin()) {
            if (field.id == 3 && field.type == TType.I32) {
                offset = protocol.readI32();
            } else if (field.id == 4 && field.type == TType.I32) {
                length = protocol.readI32();
            } else {
                TProtocolUtil.skip(protocol, field.type);
            }
            protocol.readFieldEnd();
        }
        protocol.readStructEnd();
        protocol.readMessageEnd();
        if (!call.name.equals("getThemeList")) {
            protocol.writeMessageBegin(new TMessage(call.name, TMessageType.EXCEPTION, call.seqid));
            new TApplicationException(TApplicationException.UNKNOWN_METHOD, call.name).write(protocol);
            protocol.writeMessageEnd();
            return;
        }
        List<String> themes = Files.readAllLines(new File(DATA, "themes.txt").toPath(), StandardCharsets.UTF_8);
        List<String> page = themes.subList(Math.min(offset, themes.size()), Math.min(offset + length, themes.size()));
        protocol.writeMessageBegin(new TMessage(call.name, TMessageType.REPLY, call.seqid));
        protocol.writeStructBegin(new TStruct("getThemeList_result"));
        protocol.writeFieldBegin(new TField("success", TType.LIST, (short) 0));
        protocol.writeListBegin(new TList(TType.STRUCT, page.size()));
        for (String line : page) {
            String[] t = line.split("\t");
            protocol.writeStructBegin(new TStruct("ThemeInfo"));
            writeString(protocol, 1, t[0]);
            writeString(protocol, 2, t[1]);
            writeString(protocol, 3, t[2]);
            writeInt(protocol, 6, Integer.parseInt(t[4]));
            writeString(protocol, 7, FILES + t[5]);
            String[] pictures = t[6].split(",");
            protocol.writeFieldBegin(new TField("picture", TType.LIST, (short) 8));
            protocol.writeListBegin(new TList(TType.STRING, pictures.length));
            for (String picture : pictures) {
                protocol.writeString(FILES + picture);
            }
            protocol.writeListEnd();
            protocol.writeFieldEnd();
            writeString(protocol, 9, FILES + t[7]);
            writeInt(protocol, 10, Integer.parseInt(t[3]));
            protocol.writeFieldStop();
            protocol.writeStructEnd();
        }
        protocol.writeListEnd();
        protocol.writeFieldEnd();
        protocol.writeFieldStop();
        protocol.writeStructEnd();
        protocol.writeMessageEnd();
    }

    private static void writeString(TProtocol protocol, int id, String value) throws TException {
        protocol.writeFieldBegin(new TField("", TType.STRING, (short) id));
        protocol.writeString(value);
        protocol.writeFieldEnd();
    }

    private static void writeInt(TProtocol protocol, int id, int value) throws TException {
        protocol.writeFieldBegin(new TField("", TType.I32, (short) id));
        protocol.writeI32(value);
        protocol.writeFieldEnd();
    }
}
