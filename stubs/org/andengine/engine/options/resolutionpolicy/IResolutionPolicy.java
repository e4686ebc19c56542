// Stand-in for the engine's resolution policy type.
package org.andengine.engine.options.resolutionpolicy;

public interface IResolutionPolicy {
}
