/*
 * Reading a workflow package: the nodes of a .yxmd inside a .yxzp zip, tool containers and macros
 * included, and the connections between them.
 */
package org.garvora.collectors.alteryx;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.garvora.collectors.alteryx.WorkflowPackage.NodeConnection;
import org.garvora.collectors.alteryx.WorkflowPackage.ToolNode;
import org.junit.jupiter.api.Test;

class WorkflowPackageTest {

    /**
     * Covers three cases. Tool 1 is an input with a file path and only a default annotation, since
     * its Name is empty. Tool 5 is a container with a caption but no annotation. Tool 6 is nested
     * inside it, has a Plugin-less GuiSettings, a named annotation and a macro. The single
     * connection links tool 1 to the nested tool 6. In the text block, "\\" is one backslash.
     */
    private static final String YXMD = """
            <?xml version="1.0"?>
            <AlteryxDocument yxmdVer="2023.1">
              <Nodes>
                <Node ToolID="1">
                  <GuiSettings Plugin="AlteryxBasePluginsGui.DbFileInput.DbFileInput"><Position x="54" y="54" /></GuiSettings>
                  <Properties>
                    <Configuration><File FileFormat="0">C:\\data\\orders.csv</File></Configuration>
                    <Annotation DisplayMode="0"><Name /><DefaultAnnotationText>orders.csv</DefaultAnnotationText></Annotation>
                  </Properties>
                </Node>
                <Node ToolID="5">
                  <GuiSettings Plugin="AlteryxGuiToolkit.ToolContainer.ToolContainer" />
                  <Properties><Configuration><Caption>Cleansing</Caption></Configuration></Properties>
                  <ChildNodes>
                    <Node ToolID="6">
                      <GuiSettings />
                      <Properties>
                        <Configuration><Value name="Fields" /></Configuration>
                        <Annotation DisplayMode="0"><Name>Clean names</Name><DefaultAnnotationText>Cleanse</DefaultAnnotationText></Annotation>
                      </Properties>
                      <EngineSettings Macro="Cleanse.yxmc" />
                    </Node>
                  </ChildNodes>
                </Node>
              </Nodes>
              <Connections>
                <Connection><Origin ToolID="1" Connection="Output" /><Destination ToolID="6" Connection="Input" /></Connection>
              </Connections>
            </AlteryxDocument>
            """;

    @Test
    void readsTheNodesAndConnectionsOfTheWorkflowInThePackage() throws IOException {
        // The readme entry comes first, so the parser has to find the .yxmd entry among the
        // others.
        WorkflowPackage parsed = WorkflowPackage.parse(zip("Orders/readme.txt", "read me", "Orders/Orders.yxmd", YXMD));

        // Nodes are listed in document order, each container before its children. Tool 1's title
        // is the default annotation text because its Name is empty. The container's Caption does
        // not become a title. Tool 6 takes its macro file in place of a plugin, and its Name wins
        // over its default text. Only tool 1 has a file, so it alone has a data reference.
        assertEquals(List.of(new ToolNode(1, "AlteryxBasePluginsGui.DbFileInput.DbFileInput", "orders.csv", "C:\\data\\orders.csv"),
                new ToolNode(5, "AlteryxGuiToolkit.ToolContainer.ToolContainer", null, null),
                new ToolNode(6, "Cleanse.yxmc", "Clean names", null)), parsed.nodes());
        // A connection keeps only the origin and destination tool ids. The Output/Input anchor
        // names are dropped.
        assertEquals(List.of(new NodeConnection(1, 6)), parsed.connections());
    }

    @Test
    void findsNoNodesInAPackageWithoutWorkflow() throws IOException {
        // A package holding only a .yxmc macro yields no nodes and no connections, even though the
        // XML is the same.
        assertEquals(new WorkflowPackage(List.of(), List.of()), WorkflowPackage.parse(zip("Macro.yxmc", YXMD)));
    }

    /**
     * Takes alternating entry names and contents, so an odd count runs past the array's end.
     */
    private static byte[] zip(String... namesAndContents) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The zip stream must be closed to write its central directory before the bytes are taken.
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (int i = 0; i < namesAndContents.length; i += 2) {
                zip.putNextEntry(new ZipEntry(namesAndContents[i]));
                zip.write(namesAndContents[i + 1].getBytes(StandardCharsets.UTF_8));
            }
        }
        return out.toByteArray();
    }
}
