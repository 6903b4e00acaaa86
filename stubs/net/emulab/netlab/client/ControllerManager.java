/* A small stand-in for the outside topology editor's helpers, written for this project. */
package net.emulab.netlab.client;

import com.welvirel.lore.client.handler.ElementHandlerBase;
import com.welvirel.lore.client.handler.TopologyHandler;
import com.welvirel.lore.client.let.DndMain;
import com.welvirel.eltanor.handler.ElementHandler;
import com.welvirel.eltanor.handler.IHandler;
import com.welvirel.eltanor.handler.ObjectHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.emulab.ns.NSObject;

/**
 * Makes the editor's controllers from their class names: one shared instance of each properties
 * controller, a new element controller each time (an element controller serves one element).
 */
public class ControllerManager {

	private final DndMain dndMain;
	private final Map controllers = new HashMap();

	public ControllerManager(DndMain dndMain) {
		this.dndMain = dndMain;
	}

	public Object getController(String className) throws Exception {
		Object retval = controllers.get(className);
		if (retval == null) {
			retval = Class.forName(className).getConstructor(DndMain.class).newInstance(dndMain);
			if (!(retval instanceof ElementHandler))
				controllers.put(className, retval);
		}
		return retval;
	}

	/**
	 * Triggers the properties controller that the sender's "controller" property names; for a list
	 * of elements, the first one's controller with the whole list. A palette entry just dropped on
	 * the field gets a new model of that controller's class, named after the entry's text, and its
	 * own element controller.
	 */
	public void showView(Object sender) throws Exception {
		Object element = sender instanceof List ? ((List) sender).get(0) : sender;
		IHandler controller = (IHandler) getController((String) dndMain.getProperty(element, "controller"));
		if (dndMain.getParent(element) == dndMain.field && dndMain.getProperty(element, "model") == null) {
			TopologyHandler topology = dndMain.getTopologyController();
			NSObject nso = (NSObject) ((ObjectHandler) controller).objectClass().getConstructor().newInstance();
			nso.setName(topology.getNamer().suggest(dndMain.getString(element, "text")));
			dndMain.putProperty(element, "model", nso);
			topology.addNSObject(nso);
			dndMain.getNamespace().setKeyValue(getController(ElementHandlerBase.class.getName()), "element", element);
		}
		controller.triggeredBy(sender);
	}
}
