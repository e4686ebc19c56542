// Stand-in for the engine's policy that fills the whole surface.
package org.andengine.engine.options.resolutionpolicy;

public class FillResolutionPolicy implements IResolutionPolicy {
}
