/*
 * Builds Swing component trees from XML views, then reads and changes them through string keys.
 * parse walks the elements, create makes each Swing peer or a bare Part for items such as rows,
 * cells and tabs, and add wires each child into its parent's model or container. Each Part is kept
 * as a client property and holds attributes, children, properties and event methods. set stores a
 * value in the Part and applies it to the peer while the Part is silent, so listeners stay quiet.
 * Events reach handler methods by reflection through call and invoke, and bindings follow handler
 * key paths in the namespace store.
 */
package com.welvirel.eltanor;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.MethodType;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.text.FieldPosition;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.table.AbstractTableModel;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Shows views read from XML files and gives the calls that read and change their components. Each
 * component is a Swing component (a row, cell, choice, node, column, header, item or tab is a Part
 * of its own); what the views say of it is kept in its Part, so that any Eltanor may work on it.
 */
public class Eltanor extends JLayeredPane implements EltanorAPI {
	/**
	 * bind registers its observers with this store and reads and writes handler key paths through
	 * it; getNamespace hands out this same instance.
	 */
	protected final EltanorKeyValue	thinStore	= new EltanorKeyValue();
	/**
	 * The first root added that is not a dialog. getPreferredSize follows its outer component, and
	 * remove clears it, so the next non-dialog root added takes its place.
	 */
	protected Object				content;

	// keys whose values are numbers and flags; the other keys hold text, colours, images or bounds
	private static final Set<String>	INTEGER_KEYS	= new HashSet<String>(Arrays.asList("columns", "rows", "gap", "top", "left",
			"bottom", "right", "weightx", "weighty", "colspan", "width", "height", "minimum", "maximum", "value"));
	/**
	 * convert makes a Boolean only for these keys, and only from exactly "true" or "false". show
	 * turns a bound value for these keys into a Boolean.
	 */
	private static final Set<String>	BOOLEAN_KEYS	= new HashSet<String>(Arrays.asList("enabled", "visible", "editable",
			"selected", "border", "scrollable", "modal", "resizable"));
	/**
	 * create makes these kinds as a Part with no Swing peer. A null peer is how the class tells an
	 * item from a component; for example, refresh climbs past items to find the component that
	 * draws them.
	 */
	private static final Set<String>	ITEM_KINDS		= new HashSet<String>(Arrays.asList("row", "cell", "choice", "node",
			"column", "header", "item", "tab"));
	/**
	 * build hands these attributes to setMethod instead of setting them as values. listen fires
	 * the same four names through call.
	 */
	private static final Set<String>	METHOD_KEYS		= new HashSet<String>(Arrays.asList("action", "perform", "focusgained",
			"delete"));

	/**
	 * The components added straight to this Eltanor, in the order added, which is the order find
	 * searches them.
	 */
	private final List<Object>			roots			= new ArrayList<Object>();
	/**
	 * The ten theme colours, in the order of setColors' parameters. This stays null until
	 * setColors runs, so until then decorate leaves colours alone and link buttons take a fixed
	 * colour.
	 */
	private int[]						colors;
	private Font						viewFont;
	/**
	 * The number of modal dialogs shown. Each takes two layers from MODAL_LAYER up, the veil and
	 * then the frame, and the key dispatcher in the static block acts only while this is above
	 * zero.
	 */
	private int							modalCount;

	/**
	 * What a view says of a component: its kind, place, attributes, properties, methods and drag
	 * delegates. A Swing component holds it as a client property; an item is a Part itself.
	 */
	static class Part {
		/**
		 * The element name, except that create stores a radiobutton as "checkbox", so kind cannot
		 * tell the two apart.
		 */
		final String				kind;
		/**
		 * Null for an item kind. A tab's Swing panel then sits under the "content" attribute,
		 * which outer and container read.
		 */
		final JComponent			peer;
		/**
		 * The parent component, this Eltanor for a root, or null while the component is shown
		 * nowhere. remove returns at once on null, so a second remove does nothing.
		 */
		Object						parent;
		final List<Object>			children	= new ArrayList<Object>();
		/**
		 * Everything set through set or the view, including layout keys that apply ignores, plus
		 * the internal entries "content", "blocker" and "placed".
		 */
		final Map<String, Object>	attributes	= new HashMap<String, Object>();
		/**
		 * A Hashtable refuses null keys and values, which is why putProperty removes the key when
		 * given a null value.
		 */
		final Hashtable				properties	= new Hashtable();
		/**
		 * Maps an event name to { call text, root, handler, Eltanor that read the view }, as
		 * setMethod stores it. call runs the fourth entry's invoke with the other three.
		 */
		final Map<String, Object[]>	methods		= new HashMap<String, Object[]>();
		Eltanor						owner;
		Object						dragSource, dropDestination;
		// set while the program changes the component, so its listeners do not call the handler
		boolean						silent;
		// commits the edit of a bound text field
		Runnable					commit;

		Part(String kind, JComponent peer, Eltanor owner) {
			this.kind = kind;
			this.peer = peer;
			this.owner = owner;
		}

		String text() {
			Object text = attributes.get("text");
			return text == null ? "" : text.toString();
		}

		/**
		 * The default renderers of JList, JComboBox, JTable and JTree show an item's toString, so
		 * each item shows as its text.
		 */
		public String toString() {
			return text();
		}
	}

	/**
	 * An item is its own Part, and a Swing component holds its Part as the client property keyed
	 * by Part.class. Anything else, including a String or this Eltanor, gives null, which add,
	 * remove and find treat as nothing to do.
	 */
	static Part part(Object component) {
		if (component instanceof Part) {
			return (Part) component;
		}
		return component instanceof JComponent ? (Part) ((JComponent) component).getClientProperty(Part.class) : null;
	}

	/** The Swing component that goes into the parent: a scroll pane around a scrolling one. */
	static Component outer(Object component) {
		// An item gives its "content": a tab's panel, or null for other items. A peer that
		// scroll() wrapped gives the scroll pane named by its client property.
		Part part = part(component);
		if (part != null && part.peer == null) {
			return (Component) part.attributes.get("content");
		}
		JComponent peer = (JComponent) component;
		Object scroller = peer.getClientProperty(JScrollPane.class);
		return scroller != null ? (Component) scroller : peer;
	}

	public EltanorKeyValue getNamespace() {
		return thinStore;
	}

	public Eltanor() {
		setLayout(null);
		setOpaque(true);
	}

	/* Reading views <---------------------------------------------------------- */
	public Object parse(String path) throws IOException {
		return parse(path, this);
	}

	/**
	 * Reads the view at path (beside this object's class unless it starts with '/') with handler
	 * as the target of its methods and bindings.
	 */
	public Object parse(String path, Object handler) throws IOException {
		// Class.getResource resolves a relative path against the package of the runtime class, so
		// a subclass reads views placed beside itself.
		URL url = getClass().getResource(path);
		if (url == null) {
			throw new IOException("no view " + path);
		}
		Element element;
		// try-with-resources closes the stream. IO errors pass through unchanged, and parser
		// errors are wrapped as an IOException with the path in front.
		try (InputStream in = url.openStream()) {
			element = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(path + ": " + e.getMessage(), e);
		}
		// A one-slot array that every nested build shares, so the outermost component is recorded
		// once and each method call of the view looks names up under it.
		Object[] root = new Object[1];
		// Button groups are shared by name across the whole view, so radio buttons in different
		// panels can still exclude each other.
		return build(element, handler, root, new HashMap<String, ButtonGroup>());
	}

	/**
	 * Children are built and added before this element's attributes are applied, so a combo's text
	 * or a tab pane's selected index already finds its choices or tabs. The handler's named field
	 * is filled last, once the component is complete.
	 */
	private Object build(Element element, Object handler, Object[] root, Map<String, ButtonGroup> groups) throws IOException {
		String kind = element.getTagName();
		Object component = create("checkbox".equals(kind) && element.hasAttribute("group") ? "radiobutton" : kind);
		if (component == null) {
			throw new IOException("unknown component " + kind);
		}
		if (root[0] == null) {
			root[0] = component;
		}
		Part part = part(component);
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) {
				add(component, build((Element) child, handler, root, groups));
			}
		}
		if (element.hasAttribute("group")) {
			groups.computeIfAbsent(element.getAttribute("group"), g -> new ButtonGroup()).add((AbstractButton) component);
		}
		NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			String key = attributes.item(i).getNodeName();
			String value = attributes.item(i).getNodeValue();
			// Attributes come in the order the DOM lists them, and the DOM does not tie that order
			// to their order in the file.
			if (METHOD_KEYS.contains(key)) {
				setMethod(component, key, value, root[0], handler);
			} else if ("property".equals(key)) {
				// For example, property="size=3; mode = wide" stores size as "3" and mode as
				// "wide". A pair with no '=', or one starting with '=', is skipped, and values
				// stay strings.
				for (String pair : value.split(";")) {
					int equals = pair.indexOf('=');
					if (equals > 0) {
						part.properties.put(pair.substring(0, equals).trim(), pair.substring(equals + 1).trim());
					}
				}
			} else if ("dragsrc".equals(key) || "dropdst".equals(key)) {
				setDelegate(component, key, fieldValue(handler, value));
			} else if ("bean".equals(key)) {
				try {
					// The class needs a public constructor without parameters and must make a
					// Component, which then fills the centre of the bean panel.
					setComponent(component, "bean", (Component) Class.forName(value).getConstructor().newInstance());
				} catch (ReflectiveOperationException e) {
					throw new IOException("bean " + value, e);
				}
			} else if (value.startsWith("${") && value.endsWith("}")) {
				bind(component, key, value.substring(2, value.length() - 1), handler,
						(EltanorFormatter) fieldValue(handler, element.getAttribute("formatter")));
			} else if (!"group".equals(key) && !"formatter".equals(key)) {
				set(component, key, convert(key, value));
			}
		}
		// getAttribute gives "" when there is no name. The name was already set as an attribute
		// above, and that is what find matches. Here the component goes into the handler's public,
		// non-final field of that name when the field's type fits; otherwise nothing happens.
		String name = element.getAttribute("name");
		if (name.length() > 0 && handler != null) {
			try {
				Field field = handler.getClass().getField(name);
				if (!Modifier.isFinal(field.getModifiers()) && field.getType().isInstance(component)) {
					field.set(handler, component);
				}
			} catch (NoSuchFieldException | IllegalAccessException e) {
				// no field for the component
			}
		}
		return component;
	}

	/** A public (static) field of the handler, null when there is none. */
	private static Object fieldValue(Object handler, String name) {
		if (handler == null || name.length() == 0) {
			return null;
		}
		try {
			Field field = handler.getClass().getField(name);
			field.trySetAccessible();
			return field.get(handler);
		} catch (NoSuchFieldException | IllegalAccessException e) {
			return null;
		}
	}

	private Object convert(String key, String value) throws IOException {
		if ("icon".equals(key)) {
			URL url = getClass().getResource(value);
			return url == null ? null : ImageIO.read(url);
		}
		if ("foreground".equals(key) || "background".equals(key)) {
			return Color.decode(value);
		}
		if (BOOLEAN_KEYS.contains(key) && ("true".equals(value) || "false".equals(value))) {
			return Boolean.valueOf(value);
		}
		// A number key whose value is not an integer keeps its text. For example, a connector's
		// left="start" stays "start", while top="4" becomes 4.
		if (INTEGER_KEYS.contains(key)) {
			try {
				return Integer.valueOf(value.trim());
			} catch (NumberFormatException e) {
				// a name, as the left and right of a connector
			}
		}
		return value;
	}

	/* Components <------------------------------------------------------------- */
	/**
	 * A new component of the kind (an element name of the views), not yet added anywhere.
	 */
	public Object create(String classname) {
		String kind = "radiobutton".equals(classname) ? "checkbox" : classname;
		if (ITEM_KINDS.contains(kind)) {
			Part part = new Part(kind, null, this);
			// A tab's children go into a panel of its own that carries the tab's Part. This lets
			// part() of the panel reach the tab, for example during a drop-zone search that climbs
			// Swing parents.
			if ("tab".equals(kind)) {
				JPanel tabContent = new JPanel(new EltanorLayout());
				tabContent.putClientProperty(Part.class, part);
				part.attributes.put("columns", 1);
				part.attributes.put("content", tabContent);
			}
			return part;
		}
		final JComponent peer;
		switch (classname) {
		case "panel":
			peer = new JPanel(new EltanorLayout());
			break;
		case "dialog":
			JInternalFrame frame = new JInternalFrame();
			frame.getContentPane().setLayout(new EltanorLayout());
			peer = frame;
			break;
		case "label":
			peer = new JLabel();
			break;
		case "button":
			peer = new JButton();
			break;
		case "togglebutton":
			peer = new JToggleButton();
			break;
		case "checkbox":
			peer = new JCheckBox();
			break;
		case "radiobutton":
			peer = new JRadioButton();
			break;
		case "textfield":
			peer = new JTextField();
			break;
		case "textarea":
			peer = new JTextArea();
			((JTextArea) peer).setLineWrap(true);
			((JTextArea) peer).setWrapStyleWord(true);
			break;
		case "combobox":
			peer = new JComboBox<Object>();
			break;
		case "list":
			peer = new JList<Object>(new DefaultListModel<Object>());
			break;
		case "table":
			// Cells are Parts, so the cell under the pointer shows its own tooltip attribute. A
			// cell without one, or a point outside all cells, falls back to the table's tooltip.
			peer = new JTable() {
				// a cell's tooltip shows while the pointer rests on that cell
				public String getToolTipText(MouseEvent e) {
					int row = rowAtPoint(e.getPoint()), column = columnAtPoint(e.getPoint());
					Object cell = row < 0 || column < 0 ? null : getValueAt(row, column);
					Object tooltip = cell == null ? null : part(cell).attributes.get("tooltip");
					return tooltip == null ? super.getToolTipText(e) : tooltip.toString();
				}
			};
			((JTable) peer).setModel(new EltanorTableModel(peer));
			((JTable) peer).setFillsViewportHeight(true);
			// rows as high as the font needs
			peer.addPropertyChangeListener("font",
					e -> ((JTable) peer).setRowHeight(peer.getFontMetrics(peer.getFont()).getHeight() + 2));
			break;
		case "tree":
			peer = new JTree();
			((JTree) peer).setRootVisible(false);
			((JTree) peer).setShowsRootHandles(true);
			// rows as high as their renderer (and so the font) needs
			((JTree) peer).setRowHeight(0);
			break;
		case "tabbedpane":
			peer = new JTabbedPane();
			break;
		case "menubar":
			peer = new JMenuBar();
			break;
		case "menu":
			peer = new JMenu();
			break;
		case "menuitem":
			peer = new JMenuItem();
			break;
		case "separator":
			peer = new JSeparator();
			break;
		case "progressbar":
			peer = new JProgressBar();
			break;
		case "bean":
			peer = new JPanel(new BorderLayout());
			break;
		case "connector":
			peer = new Connector();
			break;
		default:
			return null;
		}
		Part part = new Part(kind, peer, this);
		peer.putClientProperty(Part.class, part);
		// The content pane carries the dialog's Part too, so a walk up the Swing parents from the
		// dialog's children, as in Drag, meets the dialog there.
		if ("dialog".equals(kind)) {
			((JComponent) ((JInternalFrame) peer).getContentPane()).putClientProperty(Part.class, part);
		}
		// Lists, tables and trees sit in a scroll pane from the start. outer gives the scroll
		// pane, and that is what goes into the parent.
		if ("list".equals(kind) || "table".equals(kind) || "tree".equals(kind)) {
			// small, so that weights share the space out
			scroll(part).setPreferredSize(new Dimension(120, 80));
		}
		if ("tree".equals(kind)) {
			((JTree) peer).setModel(new EltanorTreeModel(part));
			((JTree) peer).setCellRenderer(new DefaultTreeCellRenderer() {
				public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
						boolean leaf, int row, boolean focus) {
					super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, focus);
					Object icon = part(value).attributes.get("icon");
					if (icon instanceof Image) {
						setIcon(new ImageIcon((Image) icon));
					}
					return this;
				}
			});
		}
		listen(part);
		decorate(peer);
		return peer;
	}

	/** The Swing container that shows the children of a part. */
	private static Container container(Part part) {
		if (part.peer instanceof JInternalFrame) {
			return ((JInternalFrame) part.peer).getContentPane();
		}
		return part.peer == null ? (Container) part.attributes.get("content") : part.peer;
	}

	public void add(Object component) {
		add(component, -1);
	}

	/**
	 * Adds to the root: a dialog shows as a layer over the content (modal ones block the rest),
	 * anything else fills the Eltanor.
	 */
	public void add(Object component, int index) {
		Part part = part(component);
		if (part == null) {
			return;
		}
		// Removing first lets a component move from another parent or root, and keeps it from
		// being listed twice in roots.
		remove(component);
		part.parent = this;
		roots.add(component);
		if ("dialog".equals(part.kind)) {
			showDialog(part);
		} else {
			if (content == null) {
				content = component;
			}
			super.add(outer(component), DEFAULT_LAYER, -1);
			decorate(outer(component));
			revalidate();
		}
		repaint();
		update(component, "add");
	}

	public void add(Object parent, Object component) {
		add(parent, component, -1);
	}

	/**
	 * Adds component to parent (a component or the name of one) at index, -1 for the end; a
	 * component that is shown elsewhere moves.
	 */
	public void add(Object parent, Object component, int index) {
		// A name is looked up among this Eltanor's roots. A name that matches nothing makes the
		// add do nothing, without an error.
		if (parent instanceof String) {
			parent = find((String) parent);
		}
		if (parent instanceof Eltanor) {
			((Eltanor) parent).add(component, index);
			return;
		}
		Part into = part(parent);
		Part part = part(component);
		if (into == null || part == null) {
			return;
		}
		remove(component);
		if ("header".equals(part.kind)) {
			for (Object header : into.children.toArray()) {
				if ("header".equals(part(header).kind)) {
					remove(header);
				}
			}
		}
		// The index counts all children, headers included. For example, with 3 children both -1
		// and 7 become 3, the end.
		if (index < 0 || index > into.children.size()) {
			index = into.children.size();
		}
		into.children.add(index, component);
		part.parent = parent;
		// A list, combobox and tab pane insert at the same index in their Swing model. The child
		// list and the model therefore stay in one order, which getSelectedItems relies on.
		switch (into.kind) {
		case "list":
			((DefaultListModel<Object>) ((JList<Object>) into.peer).getModel()).add(index, component);
			break;
		case "combobox":
			// Silent covers the choice set below, so the combo's action listener does not take it
			// as the user's choice and call the handler.
			into.silent = true;
			((DefaultComboBoxModel<Object>) ((JComboBox<Object>) into.peer).getModel()).insertElementAt(component, index);
			// with nothing chosen yet, the choice that the combo's text names shows as chosen
			if (((JComboBox<Object>) into.peer).getSelectedItem() == null && part.text().equals(into.attributes.get("text"))) {
				((JComboBox<Object>) into.peer).setSelectedItem(component);
			}
			into.silent = false;
			break;
		// outer(component) is the tab's panel. The tab's title and foreground come from its
		// attributes, and set keeps them current afterwards.
		case "tabbedpane":
			((JTabbedPane) into.peer).insertTab(part.text(), null, outer(component), null, index);
			((JTabbedPane) into.peer).setForegroundAt(index, (Color) part.attributes.get("foreground"));
			shower(into.peer).decorate(outer(component));
			break;
		case "bean":
			setComponent(parent, "bean", (Component) component);
			break;
		case "table":
		case "header":
		case "row":
		case "tree":
		case "node":
			// Tables, rows, headers, trees and nodes keep their items in no Swing container. Their
			// models read Part children, so refreshing the owning view is all that is needed.
			refresh(parent);
			break;
		default:
			Container container = container(into);
			container.add(outer(component), index);
			// connectors lie under the elements they join
			for (Component child : container.getComponents()) {
				if (child instanceof Connector) {
					container.setComponentZOrder(child, container.getComponentCount() - 1);
				}
			}
			shower(container).decorate(outer(component));
			container(into).revalidate();
			container(into).repaint();
		}
		update(component, "add");
	}

	/**
	 * Takes the component out of its parent (or off the root); null or a component shown nowhere
	 * is left alone.
	 */
	public void remove(Object component) {
		Part part = part(component);
		if (part == null || part.parent == null) {
			return;
		}
		Object parent = part.parent;
		part.parent = null;
		if (parent instanceof Eltanor) {
			Eltanor eltanor = (Eltanor) parent;
			eltanor.roots.remove(component);
			if (eltanor.content == component) {
				eltanor.content = null;
			}
			// Only a modal dialog that is shown has a blocker. Removing the veil also gives its
			// layers back to the modal count.
			Object blocker = part.attributes.remove("blocker");
			if (blocker != null) {
				eltanor.modalCount--;
				eltanor.removeSwing((Component) blocker);
			}
			eltanor.removeSwing(outer(component));
			eltanor.repaint();
			update(component, "remove");
			return;
		}
		Part from = part(parent);
		from.children.remove(component);
		switch (from.kind) {
		case "list":
			((DefaultListModel<Object>) ((JList<Object>) from.peer).getModel()).removeElement(component);
			break;
		case "combobox":
			from.silent = true;
			((JComboBox<Object>) from.peer).removeItem(component);
			from.silent = false;
			break;
		case "table":
		case "header":
		case "row":
		case "tree":
		case "node":
			refresh(parent);
			break;
		default:
			// The Swing parent of the outer component: a panel, a dialog's content pane, or a
			// tabbed pane. A tabbed pane drops the tab together with its panel.
			Container container = outer(component).getParent();
			if (container != null) {
				container.remove(outer(component));
				container.revalidate();
				container.repaint();
			}
		}
		update(component, "remove");
	}

	private void removeSwing(Component component) {
		super.remove(component);
	}

	/** Removes the children; a table keeps its header (a header added later replaces it). */
	public void removeAll(Object component) {
		for (Object child : getItems(component)) {
			remove(child);
		}
	}

	/** Tells the list, table or tree that shows the item that it changed. */
	private static void refresh(Object item) {
		// Climbs from an item to the first ancestor with a Swing peer, for example cell to row to
		// table. An item shown nowhere, or added as a root, ends the walk with nothing to refresh.
		Part part = part(item);
		while (part != null && part.peer == null) {
			part = part(part.parent);
		}
		if (part == null) {
			return;
		}
		// the selection a refresh clears is no choice of the user
		boolean silent = part.silent;
		part.silent = true;
		if (part.peer instanceof JTable) {
			((EltanorTableModel) ((JTable) part.peer).getModel()).changed();
		} else if (part.peer instanceof JTree) {
			((EltanorTreeModel) ((JTree) part.peer).getModel()).changed();
		} else {
			part.peer.revalidate();
			part.peer.repaint();
		}
		part.silent = silent;
	}

	/* Finding <---------------------------------------------------------------- */
	/** The component of that name among all that this Eltanor shows. */
	public Object find(String name) {
		// Roots are searched in the order added, each depth first with the parent before its
		// children, and the first match wins.
		for (Object root : roots.toArray()) {
			Object found = find(root, name);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The component of that name in the subtree of component (itself included). */
	public Object find(Object component, String name) {
		Part part = part(component);
		if (part == null || name == null) {
			return null;
		}
		if (name.equals(part.attributes.get("name"))) {
			return component;
		}
		for (Object child : part.children.toArray()) {
			Object found = find(child, name);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The parent component; the Eltanor for one added to a root, null for one not shown. */
	public Object getParent(Object component) {
		Part part = part(component);
		return part == null ? null : part.parent;
	}

	/** The children: rows of a table, items, choices, nodes, tabs, or the components of a panel. */
	public Object[] getItems(Object component) {
		Part part = part(component);
		if (part == null) {
			return new Object[0];
		}
		List<Object> items = new ArrayList<Object>();
		for (Object child : part.children) {
			if (!"header".equals(part(child).kind)) {
				items.add(child);
			}
		}
		return items.toArray();
	}

	public Object getSelectedItem(Object component) {
		Object[] selected = getSelectedItems(component);
		return selected.length == 0 ? null : selected[0];
	}

	/**
	 * The selected rows, items or nodes; the chosen choice or tab; the selected components of a
	 * panel. Never null.
	 */
	public Object[] getSelectedItems(Object component) {
		Part part = part(component);
		if (part == null) {
			return new Object[0];
		}
		List<Object> selected = new ArrayList<Object>();
		// No row sorter is set on the table, so each selected view row is directly an index into
		// getItems, which leaves headers out just as the table model does.
		if (part.peer instanceof JTable) {
			Object[] rows = getItems(component);
			for (int row : ((JTable) part.peer).getSelectedRows()) {
				selected.add(rows[row]);
			}
		} else if (part.peer instanceof JList) {
			selected.addAll(((JList<Object>) part.peer).getSelectedValuesList());
		} else if (part.peer instanceof JTree) {
			TreePath[] paths = ((JTree) part.peer).getSelectionPaths();
			for (int i = 0; paths != null && i < paths.length; i++) {
				selected.add(paths[i].getLastPathComponent());
			}
		} else if (part.peer instanceof JComboBox || part.peer instanceof JTabbedPane) {
			// The children and the Swing model share one order, so the Swing index picks the
			// child.
			int index = getSelectedIndex(component);
			if (index >= 0) {
				selected.add(part.children.get(index));
			}
		} else {
			// In a panel, a child counts as selected when get says so: a button reports its live
			// state, and others, such as a connector, report their attribute.
			for (Object child : part.children) {
				if (Boolean.TRUE.equals(get(child, "selected"))) {
					selected.add(child);
				}
			}
		}
		return selected.toArray();
	}

	public int getSelectedIndex(Object component) {
		Part part = part(component);
		if (part == null) {
			return -1;
		}
		if (part.peer instanceof JTable) {
			return ((JTable) part.peer).getSelectedRow();
		}
		if (part.peer instanceof JList) {
			return ((JList<Object>) part.peer).getSelectedIndex();
		}
		if (part.peer instanceof JComboBox) {
			return ((JComboBox<Object>) part.peer).getSelectedIndex();
		}
		if (part.peer instanceof JTabbedPane) {
			return ((JTabbedPane) part.peer).getSelectedIndex();
		}
		Object[] selected = getSelectedItems(component);
		return selected.length == 0 ? -1 : Arrays.asList(getItems(component)).indexOf(selected[0]);
	}

	/* Values <----------------------------------------------------------------- */
	/** The value of key: what the Swing component shows where it keeps it, else what was set. */
	Object get(Object component, String key) {
		Part part = part(component);
		if (part == null) {
			return null;
		}
		// Keys the user can change are read from Swing, so edits not yet written back are
		// included. Other keys come from the attributes.
		JComponent peer = part.peer;
		if ("text".equals(key) && peer instanceof JTextComponent) {
			return ((JTextComponent) peer).getText();
		}
		if ("text".equals(key) && peer instanceof JComboBox) {
			JComboBox<Object> box = (JComboBox<Object>) peer;
			// An editable combo gives its editor's current text; otherwise it gives the chosen
			// item, whose toString is its text. With neither, the text attribute is returned.
			Object item = box.isEditable() ? box.getEditor().getItem() : box.getSelectedItem();
			return item == null ? part.attributes.get("text") : item.toString();
		}
		if ("selected".equals(key) && peer instanceof AbstractButton) {
			return ((AbstractButton) peer).isSelected();
		}
		if ("selected".equals(key) && peer instanceof JTabbedPane) {
			return ((JTabbedPane) peer).getSelectedIndex();
		}
		if ("value".equals(key) && peer instanceof JProgressBar) {
			return ((JProgressBar) peer).getValue();
		}
		// A set "bounds" takes precedence. Without one, a peer reports where Swing placed it, and
		// an item gives null.
		if ("bounds".equals(key) && part.attributes.get("bounds") == null && peer != null) {
			return peer.getBounds();
		}
		// With no value set, an item counts as enabled and visible, and a peer reports its Swing
		// state.
		if (("enabled".equals(key) || "visible".equals(key)) && part.attributes.get(key) == null) {
			return peer == null || ("enabled".equals(key) ? peer.isEnabled() : peer.isVisible());
		}
		return part.attributes.get(key);
	}

	/** Sets key and shows it. */
	void set(Object component, String key, Object value) {
		Part part = part(component);
		if (part == null) {
			return;
		}
		// The value is stored before apply runs, so code reached from apply, such as border(),
		// reads the new value.
		part.attributes.put(key, value);
		// apply runs silenced, so the Swing listeners it triggers neither call the handler nor
		// commit. The old flag is restored even if apply throws.
		boolean silent = part.silent;
		part.silent = true;
		try {
			apply(part, key, value);
		} finally {
			part.silent = silent;
		}
		// An item has no peer to relayout, so its view is refreshed instead. A tab also takes its
		// title and colour again from its attributes.
		if (part.peer == null) {
			refresh(component);
			Part tabs = part(part.parent);
			if (tabs != null && tabs.peer instanceof JTabbedPane) {
				JTabbedPane pane = (JTabbedPane) tabs.peer;
				int index = pane.indexOfComponent(outer(component));
				pane.setTitleAt(index, part.text());
				pane.setForegroundAt(index, (Color) part.attributes.get("foreground"));
			}
		} else {
			// The outer component and its parent are revalidated, so layout keys such as weights
			// or bounds take effect.
			Component outer = outer(component);
			outer.revalidate();
			outer.repaint();
			if (outer.getParent() != null) {
				outer.getParent().revalidate();
			}
		}
		update(component, key);
	}

	private void apply(Part part, String key, Object value) {
		JComponent peer = part.peer;
		// The value is read three ways: as text ("" for null), as a flag (true only for
		// Boolean.TRUE, so the string "true" counts as false), and as an int (0 for anything that
		// is not a Number).
		String text = value == null ? "" : value.toString();
		boolean flag = Boolean.TRUE.equals(value);
		int number = value instanceof Number ? ((Number) value).intValue() : 0;
		switch (key) {
		case "text":
			// After new text is set, a text component's caret returns to 0, so a long text shows
			// from its start.
			if (peer instanceof JInternalFrame) {
				((JInternalFrame) peer).setTitle(text);
			} else if (peer instanceof JLabel) {
				((JLabel) peer).setText(text);
			} else if (peer instanceof AbstractButton) {
				((AbstractButton) peer).setText(text);
			} else if (peer instanceof JTextComponent) {
				((JTextComponent) peer).setText(text);
				((JTextComponent) peer).setCaretPosition(0);
			} else if (peer instanceof JComboBox) {
				JComboBox<Object> box = (JComboBox<Object>) peer;
				// The last choice whose text equals the new text is chosen. When none matches,
				// choice is still the same String, so a non-editable combo keeps its current
				// choice while an editable one shows the text.
				Object choice = text;
				for (Object item : part.children) {
					if (text.equals(part(item).text())) {
						choice = item;
					}
				}
				if (choice != text || box.isEditable()) {
					box.setSelectedItem(choice);
				}
			} else if ("panel".equals(part.kind)) {
				border(part);
			}
			break;
		case "tooltip":
			if (peer != null) {
				peer.setToolTipText(value == null ? null : text);
			}
			break;
		case "icon":
			if (peer instanceof JLabel) {
				((JLabel) peer).setIcon(icon(part));
			} else if (peer instanceof AbstractButton) {
				((AbstractButton) peer).setIcon(icon(part));
			}
			break;
		case "enabled":
			if (peer != null) {
				peer.setEnabled(flag);
			}
			break;
		case "visible":
			if (peer != null) {
				peer.setVisible(flag);
				outer(peer).setVisible(flag);
			}
			break;
		case "selected":
			// A button takes the flag. A tab pane takes the number as an index and ignores one
			// past its last tab.
			if (peer instanceof AbstractButton) {
				((AbstractButton) peer).setSelected(flag);
			} else if (peer instanceof JTabbedPane && number < ((JTabbedPane) peer).getTabCount()) {
				((JTabbedPane) peer).setSelectedIndex(number);
			}
			break;
		case "editable":
			if (peer instanceof JTextComponent) {
				((JTextComponent) peer).setEditable(flag);
			} else if (peer instanceof JComboBox) {
				((JComboBox<Object>) peer).setEditable(flag);
			}
			break;
		case "foreground":
			if (peer != null) {
				peer.setForeground((Color) value);
			}
			break;
		case "background":
			if (peer != null) {
				peer.setBackground((Color) value);
				peer.setOpaque(value != null || peer instanceof JPanel);
			}
			break;
		case "font":
			if (peer != null) {
				peer.setFont((Font) value);
			}
			break;
		case "columns":
			if (peer instanceof JTextField) {
				((JTextField) peer).setColumns(number);
			} else if (peer instanceof JTextArea) {
				((JTextArea) peer).setColumns(number);
			}
			break;
		case "rows":
			if (peer instanceof JTextArea) {
				((JTextArea) peer).setRows(number);
			}
			break;
		case "start":
		case "end":
			if (peer instanceof JTextComponent) {
				JTextComponent field = (JTextComponent) peer;
				// Both values are clamped to the text length; start places the caret and end moves
				// it, selecting from there. For example, in "hello", start 1 followed by end 99
				// selects "ello".
				int at = Math.max(0, Math.min(number, field.getDocument().getLength()));
				if ("start".equals(key)) {
					field.setCaretPosition(at);
				} else {
					field.moveCaretPosition(at);
				}
			}
			break;
		case "minimum":
		case "maximum":
		case "value":
			if (peer instanceof JProgressBar) {
				JProgressBar bar = (JProgressBar) peer;
				if ("minimum".equals(key)) {
					bar.setMinimum(number);
				} else if ("maximum".equals(key)) {
					bar.setMaximum(number);
				} else {
					bar.setValue(number);
				}
			}
			break;
		case "top":
		case "left":
		case "bottom":
		case "right":
		case "border":
			border(part);
			break;
		case "resizable":
			if (peer instanceof JInternalFrame) {
				((JInternalFrame) peer).setResizable(flag);
			}
			break;
		case "selection":
			int mode = "multiple".equals(text) ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION;
			if (peer instanceof JTable) {
				((JTable) peer).setSelectionMode(mode);
			} else if (peer instanceof JList) {
				((JList<Object>) peer).setSelectionMode(mode);
			} else if (peer instanceof JTree) {
				((JTree) peer).getSelectionModel().setSelectionMode("multiple".equals(text)
						? TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION : TreeSelectionModel.SINGLE_TREE_SELECTION);
			}
			break;
		case "scrollable":
			if (flag && peer != null && peer.getClientProperty(JScrollPane.class) == null) {
				scroll(part);
			}
			break;
		case "type":
			// The colour is the theme's link colour at this moment, or a fixed one when no theme
			// is set. Hover is reported to the owner's updateLinkStatus.
			if ("link".equals(text) && peer instanceof AbstractButton) {
				AbstractButton link = (AbstractButton) peer;
				link.setBorderPainted(false);
				link.setContentAreaFilled(false);
				link.setForeground(new Color(colors == null ? 0x4040FF : colors[9]));
				link.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				link.addMouseListener(new MouseAdapter() {
					public void mouseEntered(MouseEvent e) {
						part.owner.updateLinkStatus(link, true);
					}

					public void mouseExited(MouseEvent e) {
						part.owner.updateLinkStatus(link, false);
					}
				});
			}
			break;
		default:
			// layout keys: the revalidation after every change lays them out
		}
	}

	/** Puts the component in a scroll pane, which goes into the parent in its place. */
	private static JScrollPane scroll(Part part) {
		// The client properties link the two both ways: the scroll pane carries the Part, and the
		// peer names the scroll pane that outer returns.
		JScrollPane scroller = new JScrollPane(part.peer);
		scroller.putClientProperty(Part.class, part);
		part.peer.putClientProperty(JScrollPane.class, scroller);
		return scroller;
	}

	private static ImageIcon icon(Part part) {
		Object image = part.attributes.get("icon");
		return image instanceof Image ? new ImageIcon((Image) image) : null;
	}

	/** The insets of a panel or dialog, inside a (titled) line when border is set. */
	private static void border(Part part) {
		// For example, top 4, left 8 and border true on a panel with text "Name" give a line
		// titled "Name" with 4 and 8 pixels of space inside it. Without border, only the space
		// remains.
		JComponent target = (JComponent) container(part);
		Map<String, Object> a = part.attributes;
		Border border = BorderFactory.createEmptyBorder(inset(a.get("top")), inset(a.get("left")), inset(a.get("bottom")),
				inset(a.get("right")));
		if (Boolean.TRUE.equals(a.get("border"))) {
			// Only a panel with text gets a title, drawn in its current foreground, which is why
			// decorate redraws the border after a theme change. Everything else gets a gray line.
			Border line = part.text().length() > 0 && "panel".equals(part.kind)
					? BorderFactory.createTitledBorder(null, part.text(), TitledBorder.DEFAULT_JUSTIFICATION,
							TitledBorder.DEFAULT_POSITION, null, target.getForeground())
					: BorderFactory.createLineBorder(Color.GRAY);
			border = BorderFactory.createCompoundBorder(line, border);
		}
		target.setBorder(border);
	}

	private static int inset(Object value) {
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public String getString(Object component, String key) {
		Object value = get(component, key);
		return value == null ? null : value.toString();
	}

	public void setString(Object component, String key, String value) {
		set(component, key, value);
	}

	public Integer getInteger(Object component, String key) {
		Object value = get(component, key);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public void setInteger(Object component, String key, int value) {
		set(component, key, value);
	}

	public Boolean getBoolean(Object component, String key) {
		return Boolean.TRUE.equals(get(component, key));
	}

	public void setBoolean(Object component, String key, boolean value) {
		set(component, key, value);
	}

	public String getChoice(Object component, String key) {
		return getString(component, key);
	}

	public void setChoice(Object component, String key, String value) {
		set(component, key, value);
	}

	public Color getColor(Object component, String key) {
		return (Color) get(component, key);
	}

	public void setColor(Object component, String key, Color value) {
		set(component, key, value);
	}

	public Image getIcon(Object component, String key) {
		return (Image) get(component, key);
	}

	public void setIcon(Object component, String key, Image icon) {
		set(component, key, icon);
	}

	public Rectangle getRectangle(Object component, String key) {
		Object bounds = get(component, key);
		return bounds == null ? null : new Rectangle((Rectangle) bounds);
	}

	/** "bounds" places a component there instead of in the grid of its panel. */
	public void setRectangle(Object component, String key, int x, int y, int width, int height) {
		set(component, key, new Rectangle(x, y, width, height));
	}

	public void setFont(Object component, String key, Font font) {
		set(component, key, font);
	}

	/** A property set by putProperty or the view's property attribute; null for a null component. */
	public Object getProperty(Object component, Object key) {
		Part part = part(component);
		return part == null ? null : part.properties.get(key);
	}

	public void putProperty(Object component, Object key, Object value) {
		Part part = part(component);
		if (value == null) {
			part.properties.remove(key);
		} else {
			part.properties.put(key, value);
		}
	}

	/** The component a bean shows. */
	public Component getComponent(Object component, String key) {
		return (Component) get(component, key);
	}

	public void setComponent(Object component, String key, Component bean) {
		Part part = part(component);
		// The bean panel has a BorderLayout. Whatever it showed before is removed, and the new
		// component fills its centre.
		part.attributes.put(key, bean);
		part.peer.removeAll();
		part.peer.add(bean, BorderLayout.CENTER);
		part.peer.revalidate();
		part.peer.repaint();
	}

	public void repaint(Object component) {
		Part part = part(component);
		if (part != null && part.peer == null) {
			refresh(component);
		} else if (part != null) {
			outer(component).repaint();
		}
	}

	/** Lays the component and all within it out now, shown or not. */
	public void doLayout(Object component) {
		Part part = part(component);
		if (part != null) {
			// A root is first placed by this Eltanor's own doLayout, so the nested layouts start
			// from its final size.
			if (part.parent instanceof Eltanor) {
				((Eltanor) part.parent).doLayout();
			}
			layout(outer(component));
		}
	}

	private static void layout(Component component) {
		if (component instanceof Container) {
			component.doLayout();
			for (Component child : ((Container) component).getComponents()) {
				layout(child);
			}
		}
	}

	/* Methods and bindings <--------------------------------------------------- */
	/**
	 * Makes the event (action, perform, focusgained, delete) of the component call handler's
	 * method as value says, e.g. "execCommand('menu','theme',this)"; names in the arguments are
	 * looked up under root first.
	 */
	public void setMethod(Object component, String key, String value, Object root, Object handler) {
		// The Eltanor is stored with the call, so the static call() can run invoke on the Eltanor
		// that read the view.
		part(component).methods.put(key, new Object[] { value, root, handler, this });
	}

	static void call(Object component, String event) {
		Part part = part(component);
		Object[] method = part == null ? null : part.methods.get(event);
		// Nothing runs while the Part is silent, that is, while set, refresh or a combo change
		// made by the program is under way.
		if (method != null && !part.silent) {
			((Eltanor) method[3]).invoke(component, (String) method[0], method[1], method[2]);
		}
	}

	private void invoke(Object component, String call, Object root, Object handler) {
		try {
			// For example, "execCommand('menu','theme',this)" gives the name execCommand and the
			// inner text "'menu','theme',this". A call without parentheses has no arguments.
			int open = call.indexOf('(');
			String name = (open < 0 ? call : call.substring(0, open)).trim();
			List<Object> args = new ArrayList<Object>();
			String inner = open < 0 ? "" : call.substring(open + 1, call.lastIndexOf(')')).trim();
			// split at the commas outside quotes
			for (String arg : inner.length() == 0 ? new String[0] : inner.split(",(?=(?:[^']*'[^']*')*[^']*$)")) {
				args.add(argument(arg.trim(), component, root));
			}
			// getMethods lists public methods, inherited ones included. The first method of that
			// name whose parameters accept the arguments is the one that runs.
			for (Method method : handler.getClass().getMethods()) {
				Object[] values = method.getName().equals(name) ? fit(method.getParameterTypes(), args) : null;
				if (values != null) {
					method.trySetAccessible();
					method.invoke(handler, values);
					return;
				}
			}
			throw new NoSuchMethodException(handler.getClass().getName() + "." + call);
		} catch (InvocationTargetException e) {
			// A handler method that throws is reported with its own exception, and a missing
			// method is reported as a NoSuchMethodException.
			handleException(component, e.getCause());
		} catch (Exception e) {
			handleException(component, e);
		}
	}

	private Object argument(String arg, Object component, Object root) {
		if (arg.startsWith("'")) {
			return arg.substring(1, arg.length() - 1);
		}
		switch (arg) {
		case "this":
			return component;
		case "item":
			// The selected item of the component whose event this is, for example the chosen row
			// of a table.
			return getSelectedItem(component);
		case "true":
		case "false":
			return Boolean.valueOf(arg);
		}
		if (arg.matches("-?[0-9]+")) {
			return Integer.valueOf(arg);
		}
		// a component's property: "this.text", "name.text"
		int dot = arg.lastIndexOf('.');
		// The left side is resolved as an argument in its own right, and the key after the last
		// dot is then read from it with getString.
		if (dot > 0) {
			return getString(argument(arg.substring(0, dot), component, root), arg.substring(dot + 1));
		}
		// A bare name is sought under the view's root, then among this Eltanor's roots, then in
		// the Eltanor that shows the component. If nothing is found, the result is null.
		Object found = find(root, arg);
		if (found == null) {
			found = find(arg);
		}
		Eltanor shown = (Eltanor) SwingUtilities.getAncestorOfClass(Eltanor.class, outer(component));
		return found != null || shown == null ? found : shown.find(arg);
	}

	/** The arguments as the parameter types take them, null when they do not fit. */
	private static Object[] fit(Class[] types, List<Object> args) {
		// A null argument fits only an object parameter, and wrap() turns a primitive type into
		// its wrapper, so an int parameter accepts an Integer. For example, (String, int) fits
		// ("a", 3) but not ("a", null).
		if (types.length != args.size()) {
			return null;
		}
		Object[] values = args.toArray();
		for (int i = 0; i < types.length; i++) {
			Object value = values[i];
			if (value == null ? types[i].isPrimitive()
					: !MethodType.methodType(types[i]).wrap().returnType().isInstance(value)) {
				return null;
			}
		}
		return values;
	}

	/**
	 * Keeps key of the component equal to handler's path, and writes the user's edit of a text,
	 * choice or check back (through the formatter, which may refuse it).
	 */
	private void bind(Object component, String key, String path, Object handler, EltanorFormatter formatter) {
		// The observer and the first show put the handler's value into the component. The document
		// filter and commit carry the user's edits back.
		Part part = part(component);
		thinStore.observeKeyValue(handler, path, new EltanorKeyValueObserver() {
			public void observedKeyValue(Object obj, String keyPath, int flags, Object oldValue, Object newValue) {
				// a new value of the key itself is shown as told; anything else is read again
				show(component, key, (flags & 1) != 0 && path.equals(keyPath) ? newValue : thinStore.getKeyValue(handler, path), formatter);
			}
		});
		show(component, key, thinStore.getKeyValue(handler, path), formatter);
		if ("text".equals(key) && formatter != null && part.peer instanceof JTextComponent) {
			// each edit asks the formatter whether the whole text may still become an entry; the position marks
			// what was typed
			((AbstractDocument) ((JTextComponent) part.peer).getDocument()).setDocumentFilter(new DocumentFilter() {
				public void insertString(FilterBypass bypass, int offset, String text, AttributeSet attributes)
						throws BadLocationException {
					// An insert is a replace of nothing and a removal is a replace by "", so every
					// kind of edit asks the formatter the same way.
					replace(bypass, offset, 0, text, attributes);
				}

				public void remove(FilterBypass bypass, int offset, int length) throws BadLocationException {
					replace(bypass, offset, length, "", null);
				}

				public void replace(FilterBypass bypass, int offset, int length, String text, AttributeSet attributes)
						throws BadLocationException {
					String typed = text == null ? "" : text;
					// For example, with "12" in the field, typing "a" at offset 2 asks about "12a"
					// with the position spanning 2 to 3. A refused edit leaves the text as it was.
					StringBuffer edited = new StringBuffer(bypass.getDocument().getText(0, bypass.getDocument().getLength()));
					FieldPosition position = new FieldPosition(0);
					position.setBeginIndex(offset);
					position.setEndIndex(offset + typed.length());
					edited.replace(offset, offset + length, typed);
					if (part.silent || formatter.isPartialStringValid(Eltanor.this, component, edited, position)) {
						bypass.replace(offset, length, typed, attributes);
					}
				}
			});
		}
		// A write-back exists only for the text of a text component or combo, and for the selected
		// state of a button. listen and the focus listener run it.
		if ("text".equals(key) && (part.peer instanceof JTextComponent || part.peer instanceof JComboBox)
				|| "selected".equals(key) && part.peer instanceof AbstractButton) {
			part.commit = new Runnable() {
				public void run() {
					Object shown = get(component, key);
					// Nothing is written while the shown value still equals the last one set or
					// committed, so losing focus without an edit changes nothing.
					if (shown.equals(part.attributes.get(key))) {
						return;
					}
					try {
						Object value = formatter == null ? shown : formatter.getObjectValue((String) shown);
						part.attributes.put(key, shown);
						thinStore.setKeyValue(handler, path, value);
					} catch (Exception e) {
						// A value the formatter or handler refuses is replaced by the handler's
						// current value, and the error is then reported.
						show(component, key, thinStore.getKeyValue(handler, path), formatter);
						handleException(component, e);
					}
				}
			};
		}
	}

	/**
	 * Text goes through the formatter, or else through toString with "" for null. A number for a
	 * number key becomes an int, and any value for a flag key becomes a Boolean; set then shows
	 * the result silently.
	 */
	private void show(Object component, String key, Object value, EltanorFormatter formatter) {
		Object shown = value;
		if ("text".equals(key)) {
			shown = formatter != null ? formatter.stringForObjectValue(this, component, value) : value == null ? "" : value.toString();
		} else if (INTEGER_KEYS.contains(key) && value instanceof Number) {
			shown = ((Number) value).intValue();
		} else if (BOOLEAN_KEYS.contains(key)) {
			shown = Boolean.TRUE.equals(value);
		}
		set(component, key, shown);
	}

	private static void commit(Object component) {
		Part part = part(component);
		if (part.commit != null && !part.silent) {
			part.commit.run();
		}
	}

	/** Calls the methods of the component on its events. */
	private void listen(Part part) {
		JComponent peer = part.peer;
		// The bound value is written before the action runs, so the handler method sees the edit.
		ActionListener pressed = e -> {
			commit(peer);
			call(peer, "action");
		};
		ListSelectionListener chosen = e -> {
			if (!e.getValueIsAdjusting()) {
				call(peer, "action");
			}
		};
		if (peer instanceof AbstractButton && !(peer instanceof JMenu)) {
			((AbstractButton) peer).addActionListener(pressed);
		} else if (peer instanceof JTextField) {
			((JTextField) peer).addActionListener(pressed);
		} else if (peer instanceof JComboBox) {
			((JComboBox<Object>) peer).addActionListener(e -> {
				// The program's own combo changes are ignored, and so is the editor's
				// "comboBoxEdited" event, leaving the change event to commit and call.
				if (!part.silent && !"comboBoxEdited".equals(e.getActionCommand())) {
					commit(peer);
					call(peer, "action");
				}
			});
		} else if (peer instanceof JList) {
			((JList<Object>) peer).addListSelectionListener(chosen);
		} else if (peer instanceof JTable) {
			((JTable) peer).getSelectionModel().addListSelectionListener(chosen);
		} else if (peer instanceof JTree) {
			((JTree) peer).addTreeSelectionListener(e -> call(peer, "action"));
		} else if (peer instanceof JTabbedPane) {
			((JTabbedPane) peer).addChangeListener(e -> call(peer, "action"));
		}
		if (peer instanceof JList || peer instanceof JTable || peer instanceof JTree) {
			peer.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if (e.getClickCount() == 2) {
						call(peer, "perform");
					}
				}
			});
		}
		peer.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				// Enter is consumed after "perform", so the key does not also reach the
				// component's own Enter action, such as a table moving down a row.
				if (e.getKeyCode() == KeyEvent.VK_DELETE) {
					call(peer, "delete");
				} else if (e.getKeyCode() == KeyEvent.VK_ENTER && (peer instanceof JList || peer instanceof JTable || peer instanceof JTree)) {
					call(peer, "perform");
					e.consume();
				}
			}
		});
		peer.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				call(peer, "focusgained");
			}

			public void focusLost(FocusEvent e) {
				if (peer instanceof JTextComponent) {
					commit(peer);
				}
			}
		});
	}

	/* Drag and drop <---------------------------------------------------------- */
	/**
	 * "dragsrc": an EltanorDragSource starts drags from the component; "dropdst": an
	 * EltanorDropDestination takes drops on it.
	 */
	public void setDelegate(Object component, String key, Object delegate) {
		Part part = part(component);
		// A drop destination needs no listener of its own: Drag looks it up on the Part under the
		// pointer.
		if ("dropdst".equals(key)) {
			part.dropDestination = delegate;
			return;
		}
		// The mouse listener is installed only for the first non-null source. Later calls just
		// replace the delegate it reads.
		if (part.dragSource == null && delegate != null) {
			Drag drag = new Drag(part.peer);
			part.peer.addMouseListener(drag);
			part.peer.addMouseMotionListener(drag);
		}
		part.dragSource = delegate;
	}

	/** A drag from one component, shown by a ghost over the Eltanor that shows the component. */
	private static class Drag extends MouseAdapter {
		private final JComponent	sender;
		private Point				start;
		private Eltanor				view;
		private EltanorDragInfo		info;
		/**
		 * The zone that last accepted the drag. refused holds candidates that declined; they are
		 * not asked again until the next drag.
		 */
		private Object				zone;
		private Set<Object>			refused;
		private JLabel				ghost;

		Drag(JComponent sender) {
			this.sender = sender;
		}

		public void mousePressed(MouseEvent e) {
			start = e.getPoint();
		}

		public void mouseDragged(MouseEvent e) {
			if (info == null) {
				view = (Eltanor) SwingUtilities.getAncestorOfClass(Eltanor.class, sender);
				// A drag starts only once the pointer is 5 pixels from the press. For example, if
				// the press was at (10,10) and the pointer is now at (13,13), about 4.2 away, the
				// drag waits.
				if (start == null || view == null || start.distance(e.getPoint()) < 5) {
					return;
				}
				// The source delegate picks what is dragged. A null result cancels, and the next
				// movement asks again because info is still null.
				Object source = ((EltanorDragSource) part(sender).dragSource).dragStart(view, sender);
				if (source == null) {
					return;
				}
				info = new EltanorDragInfo(source);
				refused = new HashSet<Object>();
				ghost = new JLabel(view.getString(source, "text"), icon(part(source)), JLabel.CENTER);
				ghost.setBorder(BorderFactory.createDashedBorder(Color.GRAY));
				ghost.setSize(outer(source).getPreferredSize());
				// doLayout leaves the ghost alone on the drag layer, and index 0 puts it in front
				// within that layer.
				view.add(ghost, DRAG_LAYER, 0);
			}
			Point at = SwingUtilities.convertPoint(sender, e.getPoint(), view);
			ghost.setLocation(at.x - start.x, at.y - start.y);
			Object found = null;
			// the ghost under the pointer is not a zone
			ghost.setVisible(false);
			Component under = SwingUtilities.getDeepestComponentAt(view, at.x, at.y);
			ghost.setVisible(true);
			// Climbs the Swing parents from the deepest component under the pointer. The current
			// zone is kept without asking again, a new candidate is asked only once, and the first
			// that accepts wins.
			for (Component c = under; c != null && found == null; c = c.getParent()) {
				Part part = part(c);
				// Only Parts with a drop destination are candidates, and the candidate is the
				// peer. A dialog's content pane therefore yields the frame, and a tab's panel
				// yields the tab's Part.
				Object candidate = part == null || part.dropDestination == null ? null : part.peer != null ? part.peer : part;
				if (candidate == zone || candidate != null && !refused.contains(candidate) && enters(candidate)) {
					found = candidate;
				} else if (candidate != null) {
					refused.add(candidate);
				}
			}
			// The zone being left receives draggingExited; the new one already received
			// draggingEntered from enters.
			if (found != zone) {
				exit();
				zone = found;
			}
		}

		private boolean enters(Object candidate) {
			info.setDropZone(candidate);
			return ((EltanorDropDestination) part(candidate).dropDestination).draggingEntered(view, info);
		}

		private void exit() {
			if (zone != null) {
				info.setDropZone(zone);
				((EltanorDropDestination) part(zone).dropDestination).draggingExited(view, info);
			}
		}

		public void mouseReleased(MouseEvent e) {
			if (info == null) {
				return;
			}
			view.removeSwing(ghost);
			view.repaint();
			try {
				if (zone != null) {
					EltanorDropDestination destination = (EltanorDropDestination) part(zone).dropDestination;
					info.setDropZone(zone);
					// A drop on a panel places the source at the pointer minus the press point,
					// clamped to at least 0, at its preferred size. For example, pressed at (10,5)
					// in the sender and released at (110,65) in the panel gives bounds starting at
					// (100,60).
					if ("panel".equals(part(zone).kind)) {
						Point at = SwingUtilities.convertPoint(sender, e.getPoint(), outer(zone));
						Component dropped = outer(info.getSource());
						view.setRectangle(info.getSource(), "bounds", Math.max(0, at.x - start.x), Math.max(0, at.y - start.y),
								dropped.getPreferredSize().width, dropped.getPreferredSize().height);
					}
					// performDrop runs only if prepareForDrop agrees. finishDrop and
					// draggingExited run either way.
					if (destination.prepareForDrop(view, info)) {
						destination.performDrop(view, info);
					}
					destination.finishDrop(view, info);
					exit();
				}
			} catch (RuntimeException ex) {
				// A failing delegate is reported. The finally block ends the drag in every case,
				// so the next press starts fresh.
				view.handleException(sender, ex);
			} finally {
				info = null;
				zone = null;
				start = null;
			}
		}
	}

	/* Looks <------------------------------------------------------------------ */
	/**
	 * The theme: background, text, text background, border, disabled, hover, pressed, focus,
	 * selection and link colours as 0xRRGGBB.
	 */
	public void setColors(int background, int text, int textbackground, int border, int disable, int hover, int press,
			int focus, int select, int link) {
		colors = new int[] { background, text, textbackground, border, disable, hover, press, focus, select, link };
		setBackground(new Color(background));
		decorate(this);
		repaint();
	}

	/** The font of the whole view, also of what is added later. */
	public void setFont(Font font) {
		super.setFont(font);
		viewFont = font;
		// roots is still null if this runs while the superclass constructor is under way, before
		// field initialisers. In that case the font is only recorded.
		if (roots != null) {
			decorate(this);
		}
	}

	/**
	 * Gives the theme colours and the view font to the component and all within it, save those a
	 * view or other code set.
	 */
	private void decorate(Component component) {
		Part part = component instanceof JComponent ? part(component) : null;
		// a view's component keeps what the view set; another (a menu's popup, a header, a bean's) what its code set
		boolean own = part != null && part.peer == component;
		// For a view's own component, the attributes say what the view set. For any other
		// component an empty map is used, so nothing counts as set.
		Map<String, Object> set = own ? part.attributes : new HashMap<String, Object>();
		// A view's component takes the view font unless its view set one; any other component
		// takes it only when its font is a look-and-feel default.
		if (viewFont != null && set.get("font") == null && (own || component.getFont() instanceof UIResource)) {
			component.setFont(new FontUIResource(viewFont));
		}
		if (colors != null) {
			Component shown = component instanceof JViewport ? ((JViewport) component).getView() : component;
			boolean field = shown instanceof JTextComponent || shown instanceof JList || shown instanceof JTable || shown instanceof JTree
					|| shown instanceof JComboBox;
			// Lists, tables, trees, combos and text components get the text background, and
			// everything else gets the background. A colour the view set is kept, and on other
			// code's components only a look-and-feel default or an earlier theme colour is
			// replaced.
			if (set.get("background") == null && (own || themed(component.getBackground()))) {
				component.setBackground(new ThemeColor(field ? colors[2] : colors[0]));
			}
			if (set.get("foreground") == null && (own || themed(component.getForeground()))) {
				component.setForeground(new ThemeColor("link".equals(set.get("type")) ? colors[9] : colors[1]));
			}
			// Tables take the selection colour. A view's component with border set redraws its
			// border, so the title takes the new text colour.
			if (component instanceof JTable) {
				((JTable) component).setSelectionBackground(new Color(colors[8]));
			} else if (Boolean.TRUE.equals(set.get("border"))) {
				// a title in the text colour
				border(part);
			}
		}
		if (component instanceof JMenu) {
			decorate(((JMenu) component).getPopupMenu());
		}
		if (component instanceof Container) {
			for (Component child : ((Container) component).getComponents()) {
				decorate(child);
			}
		}
	}

	private static boolean themed(Color color) {
		return color instanceof UIResource || color instanceof ThemeColor;
	}

	/** A colour of the theme, which the next theme replaces; no UIResource, so it is drawn plainly. */
	private static class ThemeColor extends Color {
		ThemeColor(int rgb) {
			super(rgb);
		}
	}

	/** The Eltanor that shows the component, else this one: its theme and font are the component's. */
	private Eltanor shower(Component component) {
		Eltanor shown = (Eltanor) SwingUtilities.getAncestorOfClass(Eltanor.class, component);
		return shown != null ? shown : this;
	}

	/* Root <------------------------------------------------------------------- */
	static {
		// a key for what lies under a modal dialog moves the focus into the dialog instead
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(e -> {
			Eltanor view = (Eltanor) SwingUtilities.getAncestorOfClass(Eltanor.class, e.getComponent());
			// While a modal dialog is shown, the front component of the highest layer is the frame
			// on the top modal layer, since showDialog puts each frame at index 0 one layer above
			// its veil.
			Component top = view == null || view.modalCount == 0 ? null : view.getComponentsInLayer(view.highestLayer())[0];
			if (!(top instanceof JInternalFrame) || SwingUtilities.isDescendingFrom(e.getComponent(), top)) {
				return false;
			}
			((JInternalFrame) top).restoreSubcomponentFocus();
			e.consume();
			return true;
		});
	}

	private void showDialog(Part part) {
		JInternalFrame frame = (JInternalFrame) part.peer;
		Integer layer = PALETTE_LAYER;
		if (Boolean.TRUE.equals(part.attributes.get("modal"))) {
			JComponent blocker = new JComponent() {
				protected void paintComponent(Graphics g) {
					g.setColor(new Color(0, 0, 0, 32));
					g.fillRect(0, 0, getWidth(), getHeight());
				}
			};
			// a listener makes the veil take the pointer from what is under it
			blocker.addMouseListener(new MouseAdapter() {
			});
			// For example, the first modal dialog puts its veil on MODAL_LAYER and its frame one
			// layer above; the second takes the next two layers, so each newer modal covers the
			// older ones.
			layer = MODAL_LAYER + 2 * modalCount++;
			super.add(blocker, layer, -1);
			part.attributes.put("blocker", blocker);
			layer = layer + 1;
		}
		// Theme and font are applied before pack, so the packed size is measured with the font the
		// dialog shows.
		decorate(frame);
		frame.pack();
		int width = inset(part.attributes.get("width"));
		int height = inset(part.attributes.get("height"));
		// A width replaces the packed width, while a height is a minimum over the packed height.
		// For example, a dialog packed 200 high stays 200 with height 150 and becomes 260 with
		// height 260.
		frame.setSize(width > 0 ? width : frame.getWidth(), height > 0 ? Math.max(height, frame.getHeight()) : frame.getHeight());
		// When only a width is given, the height is taken again from the preferred size once the
		// width is set.
		if (width > 0 && height <= 0) {
			frame.setSize(width, frame.getPreferredSize().height);
		}
		// Clearing "placed" makes doLayout centre the dialog again each time it is shown.
		part.attributes.remove("placed");
		super.add(frame, layer, 0);
		frame.setVisible(true);
		if (part.attributes.get("blocker") != null) {
			frame.restoreSubcomponentFocus();
		}
		revalidate();
	}

	/** The content and the veils fill the Eltanor; a dialog is centred when it shows. */
	public void doLayout() {
		for (Component component : getComponents()) {
			Part part = component instanceof JComponent ? part(component) : null;
			if (getLayer(component) == DRAG_LAYER) {
				continue;
			}
			if (part != null && "dialog".equals(part.kind)) {
				// A dialog is centred once per showing, and only once the pane has a width, after
				// first being shrunk to fit. For example, a 900x200 dialog in an 800x600 pane
				// becomes 800x200 at (0,200).
				if (part.attributes.get("placed") == null && getWidth() > 0) {
					part.attributes.put("placed", Boolean.TRUE);
					component.setSize(Math.min(component.getWidth(), getWidth()), Math.min(component.getHeight(), getHeight()));
					component.setLocation((getWidth() - component.getWidth()) / 2, (getHeight() - component.getHeight()) / 2);
				}
			} else {
				component.setBounds(0, 0, getWidth(), getHeight());
			}
		}
	}

	public Dimension getPreferredSize() {
		// An explicit preferred size takes precedence; otherwise the content's outer component
		// decides, and without content the layered pane's own preferred size is used.
		return content == null || isPreferredSizeSet() ? super.getPreferredSize() : outer(content).getPreferredSize();
	}

	/** Called after a component is added, removed or changed (mode: "add", "remove" or the key). */
	protected void update(Object component, Object mode) {
	}

	/** Called when a handler method throws or a formatter refuses input. */
	protected void handleException(Object component, Throwable throwable) {
		throwable.printStackTrace();
	}

	/** Called when the pointer enters or leaves a link button. */
	protected void updateLinkStatus(Object component, boolean entered) {
	}

	/** Answers false to keep the frame open. */
	public boolean destroy() {
		return true;
	}

	/** The rows that text takes in a text area of that many columns, wrapping long lines. */
	public static int computeRowCount(String text, int columns) {
		if (text == null) {
			return 1;
		}
		int rows = 0;
		// The limit -1 keeps trailing empty lines, so "a\n" counts as 2 rows. Each line takes its
		// length divided by columns, rounded up, with a minimum of 1; for example, "abcdefghij",
		// "" and "xy" at 4 columns give 3, 1 and 1.
		for (String line : text.split("\n", -1)) {
			rows += Math.max(1, (line.length() + columns - 1) / columns);
		}
		return rows;
	}

	/* Component classes <------------------------------------------------------ */
	/**
	 * A line between the two siblings named by its "left" and "right", with its icon and text in
	 * the middle; it is selected and pressed like the elements it joins.
	 */
	static class Connector extends JComponent {
		private final Point	from	= new Point(), to = new Point();

		Connector() {
			setFocusable(true);
			setForeground(Color.DARK_GRAY);
			addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					requestFocusInWindow();
					Part part = part(Connector.this);
					// The press flips the selected attribute directly rather than through set, so
					// update is not called; the handler's "action" then runs.
					part.attributes.put("selected", !Boolean.TRUE.equals(part.attributes.get("selected")));
					repaint();
					call(Connector.this, "action");
				}
			});
		}

		/** Spans the centres of the two siblings, or hides when one is missing. */
		void place(Container parent) {
			// Both ends are found by name among the same container's children. For example,
			// centres (100,50) and (300,150) give bounds (60,30,280,140), which is 40 wider and 20
			// taller on each side, with from at (40,20) and to at (240,120).
			Component left = sibling(parent, "left"), right = sibling(parent, "right");
			if (left == null || right == null) {
				setBounds(0, 0, 0, 0);
				return;
			}
			Point a = new Point((int) left.getBounds().getCenterX(), (int) left.getBounds().getCenterY());
			Point b = new Point((int) right.getBounds().getCenterX(), (int) right.getBounds().getCenterY());
			Rectangle bounds = new Rectangle(a);
			bounds.add(b);
			bounds.grow(40, 20);
			setBounds(bounds);
			from.setLocation(a.x - bounds.x, a.y - bounds.y);
			to.setLocation(b.x - bounds.x, b.y - bounds.y);
		}

		private Component sibling(Container parent, String key) {
			Object name = part(this).attributes.get(key);
			for (Component component : parent.getComponents()) {
				Part part = component instanceof JComponent ? part(component) : null;
				if (part != null && name != null && name.equals(part.attributes.get("name"))) {
					return component;
				}
			}
			return null;
		}

		public boolean contains(int x, int y) {
			// A point counts as a hit only within 5 pixels of the line or on its label, so presses
			// elsewhere in the bounds reach the components beneath.
			return Line2D.ptSegDist(from.x, from.y, to.x, to.y, x, y) < 5 || label().contains(x, y);
		}

		private Rectangle label() {
			Part part = part(this);
			ImageIcon icon = icon(part);
			int width = getFontMetrics(getFont()).stringWidth(part.text()) + (icon == null ? 0 : icon.getIconWidth() + 2);
			int height = Math.max(getFontMetrics(getFont()).getHeight(), icon == null ? 0 : icon.getIconHeight());
			return new Rectangle((from.x + to.x - width) / 2, (from.y + to.y - height) / 2, width, height);
		}

		protected void paintComponent(Graphics g) {
			Part part = part(this);
			boolean selected = Boolean.TRUE.equals(part.attributes.get("selected"));
			Graphics2D g2 = (Graphics2D) g;
			// A selected connector draws a thicker line in a fixed colour; others use the
			// foreground, which decorate may theme.
			g2.setStroke(new BasicStroke(selected ? 3 : 1.5f));
			g2.setColor(selected ? new Color(0x3060C0) : getForeground());
			g2.drawLine(from.x, from.y, to.x, to.y);
			Rectangle label = label();
			ImageIcon icon = icon(part);
			if (icon != null) {
				icon.paintIcon(this, g, label.x, label.y);
				label.x += icon.getIconWidth() + 2;
			}
			g2.drawString(part.text(), label.x, label.y + g.getFontMetrics().getAscent());
		}
	}

	/** The rows of a table Part under its header's columns; a cell shows its text. */
	static class EltanorTableModel extends AbstractTableModel {
		private final JComponent	table;

		EltanorTableModel(JComponent table) {
			this.table = table;
		}

		private List<Object> of(Object parent, String kind) {
			List<Object> parts = new ArrayList<Object>();
			Part part = part(parent);
			for (Object child : part == null ? new ArrayList<Object>() : part.children) {
				if (kind.equals(part(child).kind)) {
					parts.add(child);
				}
			}
			return parts;
		}

		private List<Object> columns() {
			List<Object> headers = of(table, "header");
			return headers.isEmpty() ? new ArrayList<Object>() : of(headers.get(0), "column");
		}

		public int getRowCount() {
			return of(table, "row").size();
		}

		public int getColumnCount() {
			// The widest of the header and the rows decides the column count. For example, a
			// header of 2 columns and a row of 3 cells give 3 columns, the third named "".
			int count = columns().size();
			for (Object row : of(table, "row")) {
				count = Math.max(count, of(row, "cell").size());
			}
			return count;
		}

		public String getColumnName(int column) {
			List<Object> columns = columns();
			return column < columns.size() ? part(columns.get(column)).text() : "";
		}

		public Object getValueAt(int row, int column) {
			List<Object> cells = of(of(table, "row").get(row), "cell");
			return column < cells.size() ? cells.get(column) : null;
		}

		void changed() {
			// A changed column count rebuilds the columns; otherwise only the data is redrawn.
			// Either way, header titles and widths are set again from the column Parts.
			if (getColumnCount() != ((JTable) table).getColumnModel().getColumnCount()) {
				fireTableStructureChanged();
			} else {
				fireTableDataChanged();
			}
			List<Object> columns = columns();
			for (int i = 0; i < columns.size() && i < ((JTable) table).getColumnModel().getColumnCount(); i++) {
				((JTable) table).getColumnModel().getColumn(i).setHeaderValue(part(columns.get(i)).text());
				Object width = part(columns.get(i)).attributes.get("width");
				if (width instanceof Number) {
					((JTable) table).getColumnModel().getColumn(i).setPreferredWidth(((Number) width).intValue());
				}
			}
			((JTable) table).getTableHeader().repaint();
		}
	}

	/** The nodes of a tree Part; the Part of the tree is the hidden root. */
	static class EltanorTreeModel implements TreeModel {
		private final Part						tree;
		private final List<TreeModelListener>	listeners	= new ArrayList<TreeModelListener>();

		EltanorTreeModel(Part tree) {
			this.tree = tree;
		}

		public Object getRoot() {
			return tree;
		}

		public Object getChild(Object parent, int index) {
			return part(parent).children.get(index);
		}

		public int getChildCount(Object parent) {
			return part(parent).children.size();
		}

		public boolean isLeaf(Object node) {
			// The root is never a leaf; any other node without children is one.
			return node != tree && part(node).children.isEmpty();
		}

		public void valueForPathChanged(TreePath path, Object newValue) {
		}

		public int getIndexOfChild(Object parent, Object child) {
			return part(parent).children.indexOf(child);
		}

		public void addTreeModelListener(TreeModelListener listener) {
			listeners.add(listener);
		}

		public void removeTreeModelListener(TreeModelListener listener) {
			listeners.remove(listener);
		}

		void changed() {
			// A single structure change at the root covers any change, so the tree reads every
			// node again. The listeners are copied first, so a listener may remove itself.
			TreeModelEvent event = new TreeModelEvent(this, new Object[] { tree });
			for (TreeModelListener listener : listeners.toArray(new TreeModelListener[0])) {
				listener.treeStructureChanged(event);
			}
		}
	}
}
