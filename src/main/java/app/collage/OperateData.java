/*
 * Plain holder of an integer icon, an integer name and a selected flag.
 */
package app.collage;

public final class OperateData {
  public boolean selected;
  public int icon;
  public int name;

  public final String toString() {
    return "OperateData{icon=" + this.icon + ", name=" + this.name + ", isSelect=" + this.selected + "}";
  }
}
