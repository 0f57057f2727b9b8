/*
 * Runs request handlers of the remote application protocol against XML request files and builds a
 * text report. getTestCaseIterator reads pairs of request name and file path from TestCases.txt.
 * testHandlers walks those pairs, and execute looks up each handler under the
 * "RelationshipManager" application, parses its file through DocumentSource, runs the handler and
 * formats the returned document. Every step writes into the one shared TestProcessor buffer,
 * including read, parse and lookup failures, and results() prints that buffer once the run is
 * over.
 */
package net.syralia.rm.test;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import net.syralia.appproto.BadParameterException;
import net.syralia.appproto.Handler;
import net.syralia.appproto.ParameterSource;
import net.syralia.appproto.RemoteApplicationProtocol;
import net.syralia.appproto.Result;
import net.syralia.util.xml.Formatter;
import net.syralia.util.xml.Parser;

import org.w3c.dom.Document;

public class Test {
    
    private static final String PATH = "f:\\src\\pluto\\relmanager\\";
    private static final String TEST = "java\\net\\embr\\rm\\test\\";
    
    /**
     * Report buffer shared by every step and by the inner DocumentSource; it only grows, so
     * results() prints everything appended since construction.
     */
    private TestProcessor test = new TestProcessor();
    
    public Test() {
    }
    
    /**
     * Call after testHandlers; before that the report holds only what earlier steps appended.
     */
    public void results() {
        System.out.println(test);
    }
    
    public void testHandlers() {
        Iterator it = getTestCaseIterator();
        while (it.hasNext()) {
            TestCase tc = (TestCase) it.next();
            try {
                // A BadParameterException from one case is recorded and the loop goes on with the
                // next case.
                execute(tc.getRequest(), tc.getTestFile());
            }
            catch (BadParameterException e) {
                test.append(e.toString());
            }
        }
    }
    
    private void execute(String name, String testFile) throws BadParameterException {
        // A null handler means the name is not registered for the "RelationshipManager"
        // application; that case is logged without separator lines.
        Handler h = getRM().getHandler("RelationshipManager", name);
        if (h != null) {
            // Parsing happens in the constructor, so read and parse errors land in the report
            // before this request's header lines.
            DocumentSource source = new DocumentSource(testFile);
            // initialize and done put a dashed separator line before and after each request that
            // has a handler.
            test.initialize();
            test.append("Request: '" + h.getAppName() + "-" + h.getName() + "'");
            test.append(" from XML file: " + fileName(testFile));
            printDocument("Request: \n", source.getDocument());
            // A file that could not be read has no document, and its failure is already logged.
            if (source.getDocument() != null) {
                // The handler receives the DocumentSource itself as its ParameterSource.
                results(h.execute(source));
            }
            test.done();
        }
        else {
            test.append("Handler not found: " + name);
        }
    }
    
    /**
     * Reports one of three outcomes: no Result at all ("Null results"), a Result without a
     * document ("No results"), or the formatted document.
     */
    private void results(Result r) {
        if (r == null) {
             test.append("Null results");
        }
        else {
            final Document result = r.getDocument();
            if (result != null) {
                printDocument("Results: \n", result);
            }
            else {
                test.append("No results");
            }
        }
    }
    
    private void printDocument(String prompt, Document doc) {
        try {
            Formatter f = new Formatter();
            // Formatting errors are written to the report instead of propagating, so one bad
            // document does not stop the run.
            test.append(prompt + f.format(doc));
        }
        catch (Exception e) {
            test.append("print results: " + e);
        }
    }
    
    private RemoteApplicationProtocol getRM() {
        return RemoteApplicationProtocol.getInstance();
    }
    
    private String fileName(String str) {
        // Keeps the text after the last platform separator; on Windows "dir\case1.xml" gives
        // "case1.xml", and a path with no separator is returned whole because lastIndexOf gives -1
        // and substring(0) follows.
        return str.substring(str.lastIndexOf(File.separatorChar) + 1);
    }
    
    private Iterator getTestCaseIterator() {
        ArrayList testCases = new ArrayList();
        // The list directory comes from system property rm.test.dir, otherwise from PATH followed
        // by TEST.
        final String currentPath = System.getProperty("rm.test.dir", PATH + TEST);
        try (BufferedReader reader = new BufferedReader(new FileReader(new File(currentPath, "TestCases.txt")))) {
            String s = "";
            while ((s = reader.readLine()) != null) {
               int pos1 = s.indexOf(",");
               int pos2 = s.indexOf("#");
               // A line needs a comma and is skipped whole if it contains '#' anywhere; "
               // GetDevices , req1.xml " yields request "GetDevices" and file "req1.xml", and only
               // the first comma splits, so any later commas stay in the file part.
               if (pos1 > -1 && pos2 == -1) {
                   String req = s.substring(0, pos1).trim();
                   String file = s.substring(pos1 + 1).trim();
                   testCases.add(new TestCase(req, file));
               }
            }
        } catch (Exception e) {
            // A missing or unreadable list is logged, and the cases read so far, possibly none,
            // are still returned.
            test.append("Exception: " + e);
        }
        return testCases.iterator();
    }
    
    /**
     * Parameter source handed to handlers; document stays null when the file cannot be opened or
     * parsed.
     */
    class DocumentSource implements ParameterSource {
        
        private Document document;
        
        public DocumentSource(String file) {
            // The stream is closed by try-with-resources whether or not parsing succeeds.
            try (FileInputStream in = new FileInputStream(file)) {
                document = new Parser().parse(in);
            }
            catch (Parser.ParserException e) {
                test.append(e.toString());
            } catch (IOException e) {
                test.append(e.toString());
            }
        }
        
        public Document getDocument() {
            return document;
        }
    }
    
    class TestProcessor {
        private StringBuilder sb = new StringBuilder();
        
        public TestProcessor() {
        }
        
        public void initialize() {
            dashes();
        }
        
        /**
         * Every entry ends with a newline; dashes() passes text that already ends in "\n", so each
         * separator line is followed by a blank line.
         */
        public void append(String s) {
            sb.append(s);
            sb.append("\n");
        }
        
        public void dashes() {
            append("--------------------------------\n");
        }
        
        public void done() {
            dashes();
        }
        
        public String toString() {
            return sb.toString();
        }
    }
    
    /**
     * Pair of request name and request file path taken from one list line.
     */
    class TestCase {
        private String request;
        private String testFile;
        
        public TestCase(String req, String file) {
            request = req;
            testFile = file;
        }
        
        public String getRequest() {
            return request;
        }
        
        public String getTestFile() {
            return testFile;
        }
    }
}
