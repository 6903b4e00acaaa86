// A small stand-in for the outside upload item editor, written for this project: UploadPhoto only declares a field of it.
package flient.upload;

/**
 * Editor of an upload item's details; nothing of it is called.
 */
public class UploadItemEditor {
}
