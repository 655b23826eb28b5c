/*
 * Lets an object hand out the Controller it uses.
 */
package view.animation;

import y2.Controller;

public interface ControllerProvider {

    Controller getController();
}
