/*
 * Test servlet that relays an uploaded XML request to the ApiHandler servlet on the same server
 * and returns that servlet's XML reply. GET and POST both run doPost, which calls initialization
 * and then dispatch and passes any exception to reportError. dispatch reads the action from the
 * request parameters or, for multipart posts, from the upload's text fields, and stores the
 * multipart handler as a request attribute. The execute action depends on that attribute, so it
 * needs a multipart upload, while the main action forwards to a JSP page.
 */
package net.syralia.rm.webadmin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.syralia.util.forms.BaseHttpServlet;
import net.syralia.util.forms.MultipartFormHandler;
import net.syralia.util.log.Log;

public class ApiHandlerTestServlet extends BaseHttpServlet {

   /**
    * Initialize the servlet.
    */
   public void init(ServletConfig sc) throws ServletException {
      super.init( sc);
   }

   
   /**
    * GET
    */
   public void doGet( HttpServletRequest request, 
                      HttpServletResponse response) 
   throws ServletException, IOException { 
      
      // GET requests are handled exactly like POST.
      doPost( request, response);
   }
    
   /**
    * POST
    */
   public void doPost( HttpServletRequest request, 
                       HttpServletResponse response) 
   throws ServletException, IOException { 

      try {
         initialization( request);
         dispatch( request, response);
      }
      catch ( Exception e) {
         // Any exception from initialization or dispatch is printed and then handed to reportError
         // instead of reaching the container.
         e.printStackTrace();
         reportError( request, response,
                      null, null, e, true);
      }
   }
   

   /**
    * Empty hook run before every dispatch.
    */
   public void initialization( HttpServletRequest request) 
   throws ServletException {
   }
   
   public void dispatch( HttpServletRequest request,
                         HttpServletResponse response)
   throws ServletException, IOException {
      
      String contentType = request.getContentType();
      String action = null;
      if ( (contentType == null) ||
           contentType.toLowerCase().startsWith("application/x-www-form-urlencoded") ) {
         // use this method in BaseHttpServlet
         action = getArg( request, ARGNAME_ACTION, ACTION_SHOWMAIN);
      }
      else if ( contentType.startsWith("multipart/form-data") ) {
         MultipartFormHandler multipartHandler = new MultipartFormHandler();
         // The multipart body is parsed once here; the handler is kept as a request attribute so
         // executeRemoteXMLCommandHandler reuses the parsed files.
         multipartHandler.handleRequest( request);
         Hashtable textElements = multipartHandler.getTextElements();
         action = (String)textElements.get( ARGNAME_ACTION);
         // put handler in context
         request.setAttribute( "MultipartFormHandler", multipartHandler);
      }
      // Matching ignores case; an action equal to neither constant writes no response here.
      if (action.equalsIgnoreCase(ACTION_SHOWMAIN)){
          showMainActionHandler(request, response);
      }else if(action.equalsIgnoreCase(ACTION_EXECUTE)){
          executeRemoteXMLCommandHandler(request, response);
      }
   }
      
   /**
    * Handler of 'ACTION_SHOWMAIN'
    */
   public void showMainActionHandler( HttpServletRequest request,
                                      HttpServletResponse response)
   throws ServletException, IOException {
      
      request.getSession( false);
      forwardToJsp( request, response, getServletContext(), "/jsp/rat_main.jsp");
   }
   
   /**
    * Handler for processing posted xml message to be made to the Device Management API handler.
    * 
    * @param request
    * @param response
    * @throws ServletException
    * @throws IOException
    */
   public void executeRemoteXMLCommandHandler( 
      HttpServletRequest request, 
      HttpServletResponse response)
   
   throws ServletException, IOException {
      
      MultipartFormHandler multipartHandler = 
         (MultipartFormHandler)request.getAttribute( "MultipartFormHandler");
      // A missing attribute means dispatch saw no multipart body, so there is no uploaded file to
      // relay.
      if (multipartHandler == null) {
          throw new ServletException( "Inputfile not specified");
      }
      // non-file content of the document
      Hashtable textElements = multipartHandler.getTextElements();
      
      Hashtable fileElements = multipartHandler.getFileElements();
      Enumeration enu = fileElements.keys();
      if (!enu.hasMoreElements()) {
          throw new ServletException( "Inputfile not specified");
     }
     // Only the first key of the file table is used; with several uploaded files, which one that
     // is follows Hashtable ordering.
     String key = (String)enu.nextElement();
     // The uploaded file is read whole by fileToString and sent as the request body.
     File pathXMLFile = (File)fileElements.get( key);

     //read in the http posting
     String postData = fileToString(pathXMLFile);
     

       Log.log(this, "=====> Input XML file is\n " + postData);
       
       
       PrintWriter pw = null;
       BufferedReader br = null;
       StringBuilder sb = new StringBuilder();
       String url = "http://localhost:" + request.getLocalPort() + "/sda/servlet/ApiHandler";
       try{
  
            URL handlerUrl = new URL(url);
            URLConnection rmConn = handlerUrl.openConnection();
            
            rmConn.setRequestProperty("Content-Type", "text/xml");
            // setDoOutput(true) must come before getOutputStream so the connection sends a request
            // body.
            rmConn.setDoOutput(true);
            pw = new PrintWriter(rmConn.getOutputStream());
            pw.println(postData);
          
                      Log.log(this, "=======> output stream is 7 "+ pw);
                      pw.flush();
                      // Closing the output finishes the request body before getInputStream reads
                      // the reply.
                      pw.close();
                       
            Log.log(this, "=====> urlConnection input "+rmConn.getDoInput() +" output "+rmConn.getDoOutput());
                 br = new BufferedReader(
                                 new InputStreamReader(
                                         rmConn.getInputStream()));
            Log.log(this, "====> input stream is "+br);
            
            String line = null;
            while( (line = br.readLine())!=null){
                Log.log(this, "+++++++ line read "+line);
                // Reply lines are joined without separators, so line breaks in the reply XML are
                // dropped.
                sb.append(line);
            }
            
          Log.log(this, "======> RemoteProtocalHandleroutput:\n "+sb.toString());
          // The content type is set before getWriter so the writer is created with it.
          response.setContentType("text/xml");
            pw = response.getWriter();
            pw.println(sb.toString());
            
      }catch (Exception e){
          e.printStackTrace();
          // Connection and I/O failures all surface as a ServletException, which doPost passes to
          // reportError.
          throw new ServletException("MalformedURLException "+e.toString());
      }finally{
          // pw refers to whichever writer was assigned last: the response writer if the reply was
          // written, otherwise the connection writer.
          if (pw != null) {
              pw.close();
          }
          if (br != null) {
              br.close();
          }
          
      }

      
   }
   


   /**
    * Convert File to String.
    * @param inFile
    * @return String
    * @throws IOException
    */
   public static String fileToString(File inFile) throws IOException
   {
       StringBuilder outString = new StringBuilder();
       // FileReader uses the platform default charset; each line gets "\n" appended, the last
       // included, so "a\r\nb" becomes "a\nb\n".
       try (BufferedReader br = new BufferedReader(new FileReader(inFile))) {
           String line = null;
           while ((line=br.readLine()) != null)
           {
               outString.append(line);
               outString.append("\n");
           }
       }
       return outString.toString();
   }
   
   public static String fileToString(InputStream in) throws IOException
   {
       StringBuilder outString = new StringBuilder();
       // Works like the File version, but the reader is not closed, so the caller still owns the
       // stream and must close it.
       BufferedReader br = new BufferedReader(new InputStreamReader(in));

       String line = null;
       while ((line=br.readLine()) != null)
       {
           outString.append(line);
           outString.append("\n");
       }

       return outString.toString();
   }

   
// --------------------------------------------------- Constants
//
   public static final String ARGNAME_ACTION = "action";
   /**
    * Action values are compared case-insensitively in dispatch.
    */
   public static final String ACTION_SHOWMAIN = "showmain";
   public static final String ACTION_EXECUTE = "executecommand";


}
