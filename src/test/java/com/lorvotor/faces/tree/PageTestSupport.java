package com.lorvotor.faces.tree;

import com.gargoylesoftware.htmlunit.BrowserVersion;
import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.WebRequest;
import com.gargoylesoftware.htmlunit.html.HtmlElement;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import org.eclipse.jetty.annotations.AnnotationConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.JettyWebXmlConfiguration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

/** Runs the test web app (src/test/webapp) in embedded Jetty and browses it with HtmlUnit. */
public abstract class PageTestSupport
{
	private static Server server;
	protected static String base;
	protected WebClient browser;

	@BeforeClass
	public static void startServer() throws Exception
	{
		server = new Server();
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("127.0.0.1");
		// Port 0 lets the system pick a free port; base is built from the port actually bound.
		connector.setPort(0);
		server.addConnector(connector);
		// Adds annotation scanning to the web app configurations, ahead of
		// JettyWebXmlConfiguration.
		Configuration.ClassList.setServerDefault(server)
				.addBefore(JettyWebXmlConfiguration.class.getName(), AnnotationConfiguration.class.getName());
		WebAppContext context = new WebAppContext();
		context.setContextPath("/app");
		context.setResourceBase("src/test/webapp");
		// Classes load from the test class path first, so the code under test comes from
		// target/classes.
		context.setParentLoaderPriority(true);
		// Limits the container jars Jetty scans to the JSF implementation jar and target/classes.
		context.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern",
				".*/jsf-impl-[^/]*\\.jar$|.*/target/classes/?$");
		server.setHandler(context);
		server.start();
		base = "http://127.0.0.1:" + connector.getLocalPort() + "/app";
	}

	@AfterClass
	public static void stopServer() throws Exception
	{
		server.stop();
	}

	@Before
	public void openBrowser()
	{
		browser = new WebClient(BrowserVersion.CHROME);
		// A script error fails the test instead of only being logged.
		browser.getOptions().setThrowExceptionOnScriptError(true);
		browser.getOptions().setCssEnabled(false);
	}

	@After
	public void closeBrowser()
	{
		browser.close();
	}

	protected HtmlPage open(String view) throws Exception
	{
		return browser.getPage(base + "/faces/" + view);
	}

	/** Clicks the element and waits for the scripts the click started. */
	protected HtmlPage click(HtmlElement element) throws Exception
	{
		element.click();
		// Smart refreshes post in the background; waits up to 2000 ms for them before reading the
		// page.
		browser.waitForBackgroundJavaScript(2000);
		// After a full post this is a new page; after a smart refresh it is the same page,
		// updated.
		return (HtmlPage)browser.getCurrentWindow().getEnclosedPage();
	}

	/** @return the index-th element of the tag inside the node's link: img 0 the junction, img 1 the icon, span 0 the label */
	protected static HtmlElement nodePart(HtmlPage page, String nodeId, String tag, int index)
	{
		// Throws if the node is missing or the tag has fewer than index + 1 elements.
		return (HtmlElement)page.getElementById(nodeId).getElementsByTagName(tag).get(index);
	}

	/** @return what the page's client event handlers recorded, comma separated */
	protected static String clientEvents(HtmlPage page)
	{
		return page.executeJavaScript("events.join(',')").getJavaScriptResult().toString();
	}

	/** @return the status with which the URL, relative to the page, loads */
	protected int status(HtmlPage page, String url) throws Exception
	{
		// Loads the response without replacing the page shown in the window.
		return browser.loadWebResponse(new WebRequest(page.getFullyQualifiedUrl(url))).getStatusCode();
	}
}
