// Stand-in for a plugin's holder of its platform delegate, which can be replaced.
package support

import api.PlatformDelegate

class DelegateHolder(var delegate: PlatformDelegate?)
