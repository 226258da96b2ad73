<?xml version="1.0" encoding="UTF-8"?>
<Bean>
   <Header>
      <Name>PinConnect</Name>
      <Description>Pin routing function</Description>
      <Author>Sample</Author>
      <Version>1.0</Version>
      <FileVersion>6</FileVersion>
   </Header>
   <Options>
      <NotGenerateBeanModule>true</NotGenerateBeanModule>
   </Options>
   <PropertyList>
      <Property>
         <TStrgItem>
            <Name>Function name</Name>
            <Symbol>FunctionName</Symbol>
            <Visible>false</Visible>
            <DefaultValue>BOARD_InitPins</DefaultValue>
         </TStrgItem>
      </Property>
      <Property>
         <TListItemForPins>
            <Name>Routed pins</Name>
            <Symbol>pin_list</Symbol>
            <ItemsName>Pin</ItemsName>
            <ItemsSymb>pin</ItemsSymb>
            <MinItems>0</MinItems>
            <MaxItems>-1</MaxItems>
         </TListItemForPins>
      </Property>
   </PropertyList>
</Bean>
