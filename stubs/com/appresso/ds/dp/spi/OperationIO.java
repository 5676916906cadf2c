/* Stand-in for the host integration platform, which cannot be had here: a plain working replacement. */
package com.appresso.ds.dp.spi;

import com.appresso.ds.common.dp.constraint.XMLInput;
import com.appresso.ds.common.dp.constraint.XMLOutput;

import java.util.ArrayList;
import java.util.List;

public class OperationIO {

  private final List<XMLInput> _inputs = new ArrayList<XMLInput>();
  private final List<XMLOutput> _outputs = new ArrayList<XMLOutput>();

  public void addInput(XMLInput input) {
    _inputs.add(input);
  }

  public void addOutput(XMLOutput output) {
    _outputs.add(output);
  }

  public List<XMLInput> getInputs() {
    return _inputs;
  }

  public List<XMLOutput> getOutputs() {
    return _outputs;
  }
}
